/*
 * Holds the overall difference totals: an amount, its display text and three counts. It stores
 * values only and derives nothing.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 商品差异汇总
 */
public class StatisDifClothingSumDTO implements Serializable {


    /**
     * No method in this class assigns difAmountUI, so it stays null unless something outside the
     * setters, such as a field-based deserializer, fills it.
     */
    public String getDifAmountUI() {
        return difAmountUI;
    }

    /***
     * 差异金额
     */
    private Number difAmount;
    /***
     * 差异金额UI
     */
    private String difAmountUI;
    /***
     * 差异单数
     */
    private int difCount;
    /***
     * 差异件数
     */
    private int difQty;
    /***
     * 差异家数
     */
    private int shopCount;

    /**
     * Typed as Number, so the caller picks the conversion, for example doubleValue(); it may be
     * null and then needs a check before any conversion.
     */
    public Number getDifAmount() {
        return difAmount;
    }

    public void setDifAmount(Number difAmount) {
        this.difAmount = difAmount;
    }

    public int getDifCount() {
        return difCount;
    }

    public void setDifCount(int difCount) {
        this.difCount = difCount;
    }

    public int getDifQty() {
        return difQty;
    }

    public void setDifQty(int difQty) {
        this.difQty = difQty;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    /**
     * Leaves out difAmountUI, so the display text never appears in this output.
     */
    @Override
    public String toString() {
        return "StatisDifClothingSumDTO{" +
                "difAmount=" + difAmount +
                ", difCount=" + difCount +
                ", difQty=" + difQty +
                ", shopCount=" + shopCount +
                '}';
    }
}
