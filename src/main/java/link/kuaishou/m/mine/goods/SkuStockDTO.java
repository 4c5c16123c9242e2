/*
 * Stock snapshot for one SKU of a clothing item, giving stockNum and allocatedNum with the color
 * and size names, read through getters, with ints defaulting to 0.
 */
package link.kuaishou.m.mine.goods;

public class SkuStockDTO {
    int allocatedNum;
    String clothingId;
    String colorName;
    String sizeName;
    String skuId;
    int stockNum;

    public int getAllocatedNum() {
        return allocatedNum;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getStockNum() {
        return stockNum;
    }
}
