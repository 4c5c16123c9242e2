/*
 * Describes one row of the stock balance tracking list: bill and customer fields, qty and thenQty,
 * a jump target, an out type, and an SKU detail list. Only isMoreItem and skuColorSizeNum have
 * setters, so they are the only two fields that code outside the package can change after the
 * object exists.
 */
package link.kuaishou.m.statis;

import java.util.List;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;

/**
 * 商品结余追踪：列表 子项目信息
 */
public class ClothingStockSeqPageDTO {
    private String billNo;
    private String customerId;
    private String customerName;
    private String csrCustomerId;
    private String csrCustomerName;
    private int qty;
    /**
     * thenQty sits beside qty as a second int, and both default to 0 when absent.
     */
    private int thenQty;
    private int jumpType;
    private String jumpId;
    private String billType;
    private String billDate;
    private int outType;
    /**
     * Unlike the other fields, isMoreItem is package-private, so same-package code can also write
     * it directly.
     */
    boolean isMoreItem;//是否多个款式一个颜色
    private SkuColorSizeNum skuColorSizeNum;
    /**
     * This StatisSkuDetailDTO is the class in this package, since no import names another one, and
     * it differs from the one CsrCustomerOwePageDTO imports.
     */
    private List<StatisSkuDetailDTO> skuDetailDTOList;//展示详情用

    public boolean isMoreItem() {
        return isMoreItem;
    }

    public void setMoreItem(boolean moreItem) {
        isMoreItem = moreItem;
    }

    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getQty() {
        return qty;
    }

    public int getThenQty() {
        return thenQty;
    }

    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public int getOutType() {
        return outType;
    }
}
