/*
 * Holds the totals line of a garment sales statistic: gross profit, margin, total amount and total
 * quantity, plus a display string for each. The numeric totals have plain getters and setters. The
 * display strings are package-private with getters only.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisClothingSaleSumDTO implements Serializable {

    /**
     * The Number totals default to null and may hold any Number subtype. totalQty is an int
     * defaulting to 0.
     */
    private Number grossProfit;
    private Number grossProfitMargin;
    private Number totalAmount;
    private int totalQty;

    /**
     * These strings have no setters, so only code in this same package can assign them. Left
     * unassigned, each one reads null.
     */
    String totalQtyUI;
    String totalAmountUI;
    String grossProfitUI;
    String grossProfitMarginUI;

    public String getTotalQtyUI() {
        return totalQtyUI;
    }

    public String getTotalAmountUI() {
        return totalAmountUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }

    public String getGrossProfitMarginUI() {
        return grossProfitMarginUI;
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
     * Covers the four numeric totals only. The display strings are not printed.
     */
    @Override
    public String toString() {
        return "StatisClothingSaleSumDTO{" +
                "grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", totalAmount=" + totalAmount +
                ", totalQty=" + totalQty +
                '}';
    }
}
