package link.kuaishou.m.mine.stock;

/**
 * One SKU line of a stock transfer: colour, size, quantity and price. hasCheck is set while
 * the lines are grouped by colour on screen.
 */
public class GetAllotDetailDTO {
    private String skuId;
    private String colorId;
    private String colorName;
    private String sizeId;
    private String sizeName;
    private int sizeIndex;
    private int sizeGroupIndex;
    private int allotQty;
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

    public int getAllotQty() {
        return allotQty;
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
