package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * One SKU line of a stock-in bill: colour, size, quantity and price. hasCheck is set while
 * the lines are grouped by colour on screen.
 */
public class StockInDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String skuId;
    private String colorId;
    private String colorName;
    private String sizeId;
    private String sizeName;
    private int sizeIndex;
    private int sizeGroupIndex;
    private int inQty;
    private double price;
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

    public int getInQty() {
        return inQty;
    }

    public double getPrice() {
        return price;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }
}
