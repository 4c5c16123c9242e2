/*
 * Holds the summary totals of a stock report: garment and SKU counts, stock, shortage and
 * not-yet-received quantities, profit and loss figures, purchase count, and totals of amount, cost
 * and quantity. Only totalCost and totalQty have setters; the other values are read through
 * getters and are set only by code that writes the fields directly or by deserialisation.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisStockSumDTO implements Serializable {

    private String cutCloth;

    private String cutClothing;

    /**
     * Both cut getters return "" instead of null so the values can be shown directly.
     */
    public String getCutClothing() {
        return cutClothing == null ? "" : cutClothing;
    }

    public String getCutCloth() {
        return cutCloth == null ? "" : cutCloth;
    }


    public Number getProfitLossAmount() {
        return profitLossAmount;
    }

    public int getProfitLossQty() {
        return profitLossQty;
    }

    /**
     * The quantity is a primitive int that reads 0 when absent, while the amount is a Number that
     * stays null.
     */
    private int profitLossQty;
    private Number profitLossAmount;

    public int getClothingQty() {
        return clothingQty;
    }

    public int getSkuQty() {
        return skuQty;
    }

    public int getOweQty() {
        return oweQty;
    }

    public int getPurchaseNotQty() {
        return purchaseNotQty;
    }

    public int getQty() {
        return qty;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public Number getTotalAmount() {
        return totalAmount;
    }

    public Number getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Number totalCost) {
        this.totalCost = totalCost;
    }

    private int clothingQty;
    private int skuQty;
    private int oweQty;//欠货款
    private int purchaseNotQty;//未入库

    /**
     * Both qty and totalQty are kept as separate fields; nothing here relates one to the other.
     */
    private int qty;
    private int purchaseCount;
    private Number totalAmount;
    private Number totalCost;
    private int totalQty;

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * Prints only totalCost and totalQty.
     */
    @Override
    public String toString() {
        return "StatisStockSumDTO{" +
                "totalCost=" + totalCost +
                ", totalQty=" + totalQty +
                '}';
    }
}
