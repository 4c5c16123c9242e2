/*
 * Sale detail for one SKU, with its id, size and color names, saleQty, backQty and a double
 * amount, each behind a plain getter and setter.
 */
package link.kuaishou.m.mine.goods;

public class SkuSaleDetailDTO {
    /**
     * A double, so sums of amounts can carry binary rounding error; the int quantities start at 0
     * and amount at 0.0 until set.
     */
    private double amount;
    private int backQty;
    private String colorName;
    private int saleQty;
    private String sizeName;
    private String skuId;

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getBackQty() {
        return this.backQty;
    }

    public void setBackQty(int backQty) {
        this.backQty = backQty;
    }

    public String getColorName() {
        return this.colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getSaleQty() {
        return this.saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    public String getSizeName() {
        return this.sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
