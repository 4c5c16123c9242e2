/*
 * Holds the sales figures for one date in a sales trend: cost, gross profit, margin, sale amount,
 * number of sales and quantity sold, plus display strings for some of them. No value is computed
 * here; gross profit and margin are stored as given and are not checked against the sale and cost
 * amounts.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisTrendSaleDetailDTO implements Serializable {

    /**
     * All money and ratio fields are Number, so they may hold integer or floating values and are
     * null until set.
     */
    private Number costAmount;
    private Number grossProfit;
    private Number grossProfitMargin;
    /**
     * A plain string; no date format is parsed or checked.
     */
    private String orderDate;
    private Number saleAmount;
    /**
     * The count of sales and the quantity sold are separate ints, both 0 by default.
     */
    private int saleCount;
    private int saleQty;

    /**
     * The display strings are read-only in this class, have no link to the numeric fields, and
     * stay null unless written by a mapper or same-package code.
     */
    private String grossProfitMarginUI;
    private String saleAmountUI;
    private String saleQtyUI;

    public String getGrossProfitMarginUI() {
        return grossProfitMarginUI;
    }

    public String getSaleAmountUI() {
        return saleAmountUI;
    }

    public String getSaleQtyUI() {
        return saleQtyUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }

    /**
     * Declared after its getter; it works the same way as the other display strings.
     */
    private String grossProfitUI;

    public Number getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(Number costAmount) {
        this.costAmount = costAmount;
    }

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

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public Number getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Number saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    /**
     * Leaves the display strings out of the printed form.
     */
    @Override
    public String toString() {
        return "StatisTrendSaleDetailDTO{" +
                "costAmount=" + costAmount +
                ", grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", orderDate='" + orderDate + '\'' +
                ", saleAmount=" + saleAmount +
                ", saleCount=" + saleCount +
                ", saleQty=" + saleQty +
                '}';
    }
}
