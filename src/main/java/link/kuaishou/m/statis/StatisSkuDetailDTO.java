/*
 * Holds one color and size pair's figures for a responsible customer: a quantity and its display
 * text, several further quantities, a size order value and two cut-cloth strings. Only color,
 * size, skuId and qty have setters; the rest have getters only, and the two cut-cloth getters swap
 * null for an empty string.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 责任客户可提汇总
 */
public class StatisSkuDetailDTO implements Serializable {
    /***
     * 颜色名称
     */
    private String colorName;
    /***
     * 可提数
     */
    private String qtyUI;

    private int qty;
    /***
     * 尺码名称
     */
    private String sizeName;
    /***
     * skuid颜色+尺码
     */
    private String skuId;
    /***
     * 暂可提货数量
     */
    private int maySaleQty;
    /***
     * 欠货数量
     */
    private int oweQty;
    /***
     * 匹套口数
     */
    private int purchaseNotQty;
    /***
     * 收货数量
     */
    private int inQty;
    /***
     * 退货数量
     */
    private int returnQty;

    /***
     * 裁口布
     */
    private String cutClothing;
    /***
     * 尺码排序
     */
    private int sizeIndex;
    /***
     * 裁口布
     */
    private String cutCloth;

    /**
     * Defaults to zero when unset, so every unset entry shares the same order value.
     */
    public int getSizeIndex() {
        return sizeIndex;
    }

    /**
     * Returns an empty string for null so the text can be shown directly.
     */
    public String getCutClothing() {
        return cutClothing==null?"":cutClothing;
    }

    /**
     * Same rule as getCutClothing; the two are separate fields and nothing keeps them equal.
     */
    public String getCutCloth() {
        return cutCloth==null?"":cutCloth;
    }

    /**
     * May return null, unlike the cut-cloth getters; nothing keeps it equal to the text form of
     * qty, so qty 5 does not set qtyUI.
     */
    public String getQtyUI() {
        return qtyUI;
    }

    /**
     * This and the following quantity getters have no setters here and default to zero.
     */
    public int getMaySaleQty() {
        return maySaleQty;
    }

    public int getOweQty() {
        return oweQty;
    }

    public int getPurchaseNotQty() {
        return purchaseNotQty;
    }

    public int getInQty() {
        return inQty;
    }

    public int getReturnQty() {
        return returnQty;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Prints only colorName, qty, sizeName and skuId.
     */
    @Override
    public String toString() {
        return "StatisSkuDetailDTO{" +
                "colorName='" + colorName + '\'' +
                ", qty=" + qty +
                ", sizeName='" + sizeName + '\'' +
                ", skuId='" + skuId + '\'' +
                '}';
    }

}
