/*
 * One colour-and-size quantity within a cutting stock history entry, with the display names, the
 * colour and size index numbers, the sku id and its own jump id; all fields are read through
 * getters only.
 */
package link.kuaishou.m.statis.factory;

public class CutStockSeqSkuDetailDTO {
    String colorName;
    int colorIndex;
    String sizeName;
    int sizeIndex;
    int qty;
    String jumpId;
    String skuId;

    public int getColorIndex() {
        return colorIndex;
    }

    public String getColorName() {
        return colorName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public int getQty() {
        return qty;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSkuId() {
        return skuId;
    }
}
