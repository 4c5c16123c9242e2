/*
 * Holds one customer's sales row: id, name and phone, shop name, cost, gross profit, margin and
 * sale amount as Number, and int sale count, quantity and back count, plus display strings that
 * have getters only. Accessors store and return values unchanged. Two accessor pairs,
 * getSaleAmout/setSaleAmout and getSaleAmount/setSaleAmount, both use the single saleAmount field.
 * By contrast, costAmout and costAmount are two independent fields.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisCsrCustomerSaleDTO  implements Serializable{

    /**
     * This field is separate from costAmount below. Writing through setCostAmout leaves costAmount
     * unchanged, and the reverse also holds.
     */
    private Number costAmout;
    private String csrCustomerId;
    private String csrCustomerName;
    private String csrCustomerTel;
    private Number grossProfit;
    private Number grossProfitMargin;
    private Number saleAmount;
    /**
     * saleCount and saleQty are separate ints, each defaulting to 0. Neither setter checks bounds,
     * so negative values are stored as given.
     */
    private int    saleCount;
    private int    saleQty;
    private String shopName;

    /**
     * An int with no bound check that defaults to 0. Any value passed to setBackCount is kept as
     * given.
     */
    private int backCount;

    private Number costAmount;

    /**
     * These six display strings have getters only. No method here assigns them, so through this
     * API they read null.
     */
    private String saleAmountUI;
    private String saleCountUI;
    private String saleQtyUI;
    private String backCountUI;
    private String grossProfitUI;
    private String grossProfitMarginUI;

    public String getGrossProfitMarginUI() {
        return grossProfitMarginUI;
    }

    public String getSaleAmountUI() {
        return saleAmountUI;
    }

    public String getSaleCountUI() {
        return saleCountUI;
    }

    public String getSaleQtyUI() {
        return saleQtyUI;
    }

    public String getBackCountUI() {
        return backCountUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }

    public Number getCostAmout() {
        return costAmout;
    }

    public void setCostAmout(Number costAmout) {
        this.costAmout = costAmout;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getCsrCustomerTel() {
        return csrCustomerTel;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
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

    /**
     * Reads the same saleAmount field as getSaleAmount, so a value set through setSaleAmount also
     * comes back here. setSaleAmout likewise overwrites what setSaleAmount stored.
     */
    public Number getSaleAmout() {
        return saleAmount;
    }

    public void setSaleAmout(Number saleAmount) {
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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Shares the saleAmount field with getSaleAmout/setSaleAmout. Whichever setter ran last
     * decides the value.
     */
    public Number getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Number saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getBackCount() {
        return backCount;
    }

    public void setBackCount(int backCount) {
        this.backCount = backCount;
    }

    public Number getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(Number costAmount) {
        this.costAmount = costAmount;
    }

    /**
     * Prints both costAmout and costAmount, which shows which of the two fields was filled. The
     * six UI strings are not included.
     */
    @Override
    public String toString() {
        return "StatisCsrCustomerSaleDTO{" +
                "costAmout=" + costAmout +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                ", grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", saleAmount=" + saleAmount +
                ", saleCount=" + saleCount +
                ", saleQty=" + saleQty +
                ", shopName='" + shopName + '\'' +
                ", backCount=" + backCount +
                ", costAmount=" + costAmount +
                '}';
    }
}
