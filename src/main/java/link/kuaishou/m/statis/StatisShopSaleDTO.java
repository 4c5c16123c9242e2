/*
 * Holds shop sales figures: cost, sales amount and quantity, gross profit and margin, totals, the
 * shop's identity and a list of per-shop detail entries. Only gross profit, margin, the totals and
 * the list have accessors; the other fields are reachable only inside the class or by field-based
 * mapping.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

/**
 * Mixes types: costAmount and saleAmount are primitive doubles that default to 0.0, while
 * grossProfit, grossProfitMargin and totalAmount are Number and default to null.
 */
public class StatisShopSaleDTO implements Serializable {
    /***
     * 销售成本
     */
    private double costAmount;
    /***
     * 毛利额
     */
    private Number grossProfit;
    /***
     * 毛利率
     */
    private Number grossProfitMargin;
    /***
     * 销售额
     */
    private double saleAmount;
    /***
     * 销售数量
     */
    private int saleQty;
    /***
     * 店铺id
     */
    private String shopId;
    /***
     * 店铺名
     */
    private String shopName;
    /***
     * 客户销售明细
     */
    private List<StatisShopSaleDetailDTO> statisShopSaleDetailDTOList;
    /***
     * 销售金额
     */
    private Number totalAmount;
    /***
     * 销售件数
     */
    private int totalQty;

    /**
     * Returned as stored; no method derives it from saleAmount and costAmount.
     */
    public Number getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(Number grossProfit) {
        this.grossProfit = grossProfit;
    }

    public Number getGrossProfitMargin() {
        return grossProfitMargin;
    }

    public void setGrossProfitMargin(Number grossProfitMargin) {
        this.grossProfitMargin = grossProfitMargin;
    }

    public List<StatisShopSaleDetailDTO> getStatisShopSaleDetailDTOList() {
        return statisShopSaleDetailDTOList;
    }

    public void setStatisShopSaleDetailDTOList(List<StatisShopSaleDetailDTO> statisShopSaleDetailDTOList) {
        this.statisShopSaleDetailDTOList = statisShopSaleDetailDTOList;
    }

    /**
     * totalAmount and totalQty are separate from saleAmount and saleQty, and nothing here keeps
     * the pairs equal.
     */
    public Number getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Number totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * Omits costAmount, saleAmount, saleQty, shopId and shopName, so objects for two different
     * shops can print the same text.
     */
    @Override
    public String toString() {
        return "StatisShopSaleDTO{" +
                "grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", statisShopSaleDetailDTOList=" + statisShopSaleDetailDTOList +
                ", totalAmount=" + totalAmount +
                ", totalQty=" + totalQty +
                '}';
    }
}
