/*
 * Holds one garment's row in a stock statistics result: its identity, image, cost, stock and
 * shortage quantities, an optional per-SKU breakdown and a list of colour beans. The object is a
 * plain mutable holder; callers fill it through setters or by deserialisation and read it back
 * through getters. Two getters substitute empty values for null so display code can use them
 * without null checks.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatisStockClothingDTO implements Serializable {

    private String clothingId;
    private String clothingImage;
    private String clothingName;
    private String clothingNo;
    /**
     * Declared as Number so any numeric subclass can be stored; readers must pick intValue or
     * doubleValue themselves, and the value stays null until set.
     */
    private Number costAmount;
    private String cutCloth;

    /**
     * No setter is declared for cutClothing or cutCloth, so they are read only through the
     * null-to-empty getters below.
     */
    private String cutClothing;

    /**
     * Returns "" instead of null, so string concatenation or display shows nothing rather than the
     * text "null".
     */
    public String getCutClothing() {
        return cutClothing == null ? "" : cutClothing;
    }

    public String getCutCloth() {
        return cutCloth == null ? "" : cutCloth;
    }

    public Number getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(Number costAmount) {
        this.costAmount = costAmount;
    }

    public int getOweQty() {
        return oweQty;
    }

    public void setOweQty(int oweQty) {
        this.oweQty = oweQty;
    }

    public int getPurchaseNotQty() {
        return purchaseNotQty;
    }

    public void setPurchaseNotQty(int purchaseNotQty) {
        this.purchaseNotQty = purchaseNotQty;
    }

    /**
     * Primitive ints, so an unset value reads as 0 rather than null.
     */
    private int oweQty;
    private int purchaseNotQty;

    private int qty;
    private List<StatisSkuDetailDTO> skuDetailDTOList;

    /**
     * Package-private, so same-package code can assign it directly without going through the
     * setter.
     */
    List<KcColorBean> mKcColorBeanList;

    /**
     * On null this returns a new empty ArrayList that is not stored back into the field, so adding
     * to the returned list changes nothing here; attach a list with setKcColorBeanList instead.
     */
    public List<KcColorBean> getKcColorBeanList() {
        return mKcColorBeanList == null ? new ArrayList<>() : mKcColorBeanList;
    }

    public void setKcColorBeanList(List<KcColorBean> kcColorBeanList) {
        mKcColorBeanList = kcColorBeanList;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getClothingImage() {
        return clothingImage;
    }

    public void setClothingImage(String clothingImage) {
        this.clothingImage = clothingImage;
    }

    public String getClothingName() {
        return clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public void setSkuDetailDTOList(List<StatisSkuDetailDTO> skuDetailDTOList) {
        this.skuDetailDTOList = skuDetailDTOList;
    }

    /**
     * Prints only the identity, cost, qty and SKU detail fields; the cut fields, oweQty,
     * purchaseNotQty and the colour list are left out.
     */
    @Override
    public String toString() {
        return "StatisStockClothingDTO{" +
                "clothingId='" + clothingId + '\'' +
                ", clothingImage='" + clothingImage + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", costAmount=" + costAmount +
                ", qty=" + qty +
                ", skuDetailDTOList=" + skuDetailDTOList +
                '}';
    }
}
