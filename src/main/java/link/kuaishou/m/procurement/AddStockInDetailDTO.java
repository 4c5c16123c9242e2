/*
 * One line of a stock-in: a clothing item and SKU with a quantity, built with create() and chained
 * setters. Its fields are package-private with no getters, and qty and skuIndex start at 0.
 */
package link.kuaishou.m.procurement;

public class AddStockInDetailDTO {
    String clothingId;
    String clothingNo;
    String skuId;
    /**
     * Any int is accepted, including 0 or negatives.
     */
    int qty;

    int skuIndex;

    public AddStockInDetailDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public AddStockInDetailDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public AddStockInDetailDTO setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public AddStockInDetailDTO setQty(int qty) {
        this.qty = qty;
        return this;
    }

    public AddStockInDetailDTO setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
        return this;
    }


    public static AddStockInDetailDTO create() {
        return new AddStockInDetailDTO();
    }
}
