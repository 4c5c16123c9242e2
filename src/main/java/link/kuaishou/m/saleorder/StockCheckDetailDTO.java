package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * One SKU line of a stock check: the counted and the booked quantity. hasCheck is set while
 * the lines are grouped by colour on screen.
 */
public class StockCheckDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String skuId;
    private String colorId;
    private String colorName;
    private String sizeId;
    private String sizeName;
    private int checkQty;
    private int stockNum;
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

    public int getCheckQty() {
        return checkQty;
    }

    public int getStockNum() {
        return stockNum;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }
}
