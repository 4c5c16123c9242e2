/*
 * One line of a stock allotment, giving the clothing item, its SKU and SKU index, and the quantity
 * moved, built from create() with chained setters.
 */
package link.kuaishou.m.mine.stock;

public class AllotStockDetailDTO {
    String clothingNo;
    int skuIndex;
    /**
     * allotQty reads 0 when unset, and the class has no getters for any field.
     */
    int allotQty;
    String skuId;
    String clothingId;

    public AllotStockDetailDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public AllotStockDetailDTO setAllotQty(int allotQty) {
        this.allotQty = allotQty;
        return this;
    }

    public AllotStockDetailDTO setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public AllotStockDetailDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public AllotStockDetailDTO setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
        return this;
    }

    public static AllotStockDetailDTO create() {
        return new AllotStockDetailDTO();
    }
}
