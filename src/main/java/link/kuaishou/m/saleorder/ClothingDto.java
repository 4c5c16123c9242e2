package link.kuaishou.m.saleorder;

/**
 * Stock and sellable quantity of one colour and size of a goods in a warehouse.
 */
public class ClothingDto {
    private String colorName;
    private String sizeName;
    private int stockNum;
    private int maySaleQty;

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getMaySaleQty() {
        return maySaleQty;
    }
}
