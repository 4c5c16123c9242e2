package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * One SKU line of a return bill: colour, size, quantity returned (in packs where packNum > 1)
 * and price. hasCheck is set while the lines are grouped by colour on screen.
 */
public class StockBackDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String skuId;
    private String colorId;
    private String colorName;
    private String sizeId;
    private String sizeName;
    private int sizeIndex;
    private int sizeGroupIndex;
    private int backQty;
    private int packNum;
    private int totalPack;
    private Double price;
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

    public int getSizeIndex() {
        return sizeIndex;
    }

    public int getSizeGroupIndex() {
        return sizeGroupIndex;
    }

    public int getBackQty() {
        return backQty;
    }

    public int getPackNum() {
        return packNum;
    }

    public int getTotalPack() {
        return totalPack;
    }

    public Double getPrice() {
        return price;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }
}
