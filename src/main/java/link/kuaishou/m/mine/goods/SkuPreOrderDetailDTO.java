/*
 * Pre-order detail for one SKU, exposing skuId, size and color names, qty, notQty and a double
 * amount through getters; unset fields read as null or 0.
 */
package link.kuaishou.m.mine.goods;

public class SkuPreOrderDetailDTO {
    String skuId;

    String sizeName;

    String colorName;

    int notQty;

    int qty;

    double amount;

    public double getAmount() {
        return amount;
    }

    public String getColorName() {
        return colorName;
    }

    public int getNotQty() {
        return notQty;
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
}
