package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * One SKU line of a bill's goods (sale, return, purchase, pre-order, quotation): colour,
 * size, quantity (in packs where packNum > 1), price, and the quantities already handled
 * (converted, stocked in or out, owed, returned from the parent bill). inputQty and
 * itemCheck are what the user picks on screen; hasCheck is set while the lines are grouped
 * by colour.
 */
public class SaleOrderDetailClothingDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String skuId;
    private String colorId;
    private String colorName;
    private String sizeId;
    private String sizeName;
    private Integer sizeIndex;
    private int sizeGroupIndex;
    private int qty;
    private Double price;
    private int packNum;
    private int totalPack;
    private int oweQty;
    private int converQty; // 已转数量
    private int inQty;
    private int outQty;
    private int parentReturnQty;
    private int inputQty;
    private boolean itemCheck;
    private boolean hasCheck;

    public String getSkuId() {
        return skuId;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public Integer getSizeIndex() {
        return sizeIndex;
    }

    public int getSizeGroupIndex() {
        return sizeGroupIndex;
    }

    public int getQty() {
        return qty;
    }

    public Double getPrice() {
        return price;
    }

    public int getPackNum() {
        return packNum;
    }

    public int getTotalPack() {
        return totalPack;
    }

    public int getOweQty() {
        return oweQty;
    }

    public int getConverQty() {
        return converQty;
    }

    public int getInQty() {
        return inQty;
    }

    public int getOutQty() {
        return outQty;
    }

    public int getParentReturnQty() {
        return parentReturnQty;
    }

    public int getInputQty() {
        return inputQty;
    }

    public void setInputQty(int inputQty) {
        this.inputQty = inputQty;
    }

    public boolean isItemCheck() {
        return itemCheck;
    }

    public void setItemCheck(boolean itemCheck) {
        this.itemCheck = itemCheck;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }
}
