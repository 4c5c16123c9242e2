/*
 * Describes one SKU line by color name, size name, SKU id, quantity and a jumpId value. All of
 * these are read through getters only, with no setters here.
 */
package link.kuaishou.m.mine.goods;

public class ClothingStockSeqSkuDetailDTO {
    String colorName;
    String jumpId;
    int qty;
    String sizeName;

    public String getColorName() {
        return colorName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public int getQty() {
        return qty;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSkuId() {
        return skuId;
    }

    String skuId;
}
