/*
 * Holds a sales trend over a period: the number of days, a list of per-date detail rows, and
 * totals for amount, gross profit and quantity. Each total is stored twice, once as a raw value
 * and once as a display string.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

public class StatisTrendSaleDTO implements Serializable {

    private int dayCount;
    private List<StatisTrendSaleDetailDTO> detailDTOList;
    /**
     * Boxed Double, so a missing total reads as null, whereas totalQty, being an int, reads 0.
     */
    private Double totalAmount;
    private Double totalGrossProfit;
    private int totalQty;

    /**
     * The three display strings have getters but no setters, so they stay null unless a mapper or
     * same-package code writes them; they are not derived from the numeric totals here.
     */
    private String totalAmountUI;
    private String totalGrossProfitUI;
    private String totalQtyUI;

    public String getTotalAmountUI() {
        return totalAmountUI;
    }

    public String getTotalGrossProfitUI() {
        return totalGrossProfitUI;
    }

    public String getTotalQtyUI() {
        return totalQtyUI;
    }


    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public List<StatisTrendSaleDetailDTO> getDetailDTOList() {
        return detailDTOList;
    }

    public void setDetailDTOList(List<StatisTrendSaleDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getTotalGrossProfit() {
        return totalGrossProfit;
    }

    public void setTotalGrossProfit(Double totalGrossProfit) {
        this.totalGrossProfit = totalGrossProfit;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * The display strings are not printed, only the raw values and the detail list.
     */
    @Override
    public String toString() {
        return "StatisTrendSaleDTO{" +
                "dayCount=" + dayCount +
                ", detailDTOList=" + detailDTOList +
                ", totalAmount=" + totalAmount +
                ", totalGrossProfit=" + totalGrossProfit +
                ", totalQty=" + totalQty +
                '}';
    }
}
