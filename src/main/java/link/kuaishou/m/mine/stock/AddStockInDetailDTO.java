/*
 * One line of a stock-in record, naming a clothing item, its SKU and SKU index, and a quantity,
 * filled through setters that return this.
 */
package link.kuaishou.m.mine.stock;

public class AddStockInDetailDTO {
    /**
     * skuIndex and qty are ints and read 0 if never set, and only clothingId has a getter.
     */
    int skuIndex;
    String clothingId;
    String clothingNo;
    int qty;
    String skuId;

    public AddStockInDetailDTO setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
        return this;
    }

    public String getClothingId() {
        return clothingId;
    }

    public AddStockInDetailDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public AddStockInDetailDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public AddStockInDetailDTO setQty(int qty) {
        this.qty = qty;
        return this;
    }

    public AddStockInDetailDTO setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public static AddStockInDetailDTO create() {
        return new AddStockInDetailDTO();
    }

}
