/*
 * Holds the difference figures for one color and size pair, identified by skuId with readable
 * color and size names, plus single, piece and shop counts. It is a plain holder with getters,
 * setters and a toString that prints all six fields.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 颜色尺码提货汇总
 */
public class StatisDifSkuDetailDTO implements Serializable {
    /***
     * 颜色名称
     */
    private String colorName;
    /***
     * 差异单数
     */
    private int difCount;
    /***
     * 差异数量
     */
    private int difQty;
    /***
     * 家数
     */
    private int shopCount;
    /***
     * 尺码名称
     */
    private String sizeName;
    /***
     * skuid颜色+尺码
     */
    private String skuId;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    /**
     * The three counts are ints that default to zero and are never checked, so negative values
     * pass through unchanged.
     */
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

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    /**
     * skuId is a free string; nothing here ties it to colorName and sizeName, so setting one does
     * not update the others.
     */
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public String toString() {
        return "StatisDifSkuDetailDTO{" +
                "colorName='" + colorName + '\'' +
                ", difCount=" + difCount +
                ", difQty=" + difQty +
                ", shopCount=" + shopCount +
                ", sizeName='" + sizeName + '\'' +
                ", skuId='" + skuId + '\'' +
                '}';
    }
}
