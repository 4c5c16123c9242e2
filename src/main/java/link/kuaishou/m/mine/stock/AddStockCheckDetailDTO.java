/*
 * One counted line of a stock check, holding the counted quantity next to the recorded stock
 * number for a clothing item and SKU, set through chained setters after create().
 */
package link.kuaishou.m.mine.stock;

public class AddStockCheckDetailDTO {
    /**
     * Both int counts default to 0 when unset, so an unset count cannot be told apart from a count
     * of zero.
     */
    int checkQty;  //实际个数
    String clothingId; //衣服编号
    String clothingNo; //衣服编号
    int stockNum;  //库存数
    String skuId;

    public int getCheckQty() {
        return checkQty;
    }

    public AddStockCheckDetailDTO setCheckQty(int checkQty) {
        this.checkQty = checkQty;
        return this;
    }

    public int getStockNum() {
        return stockNum;
    }

    public AddStockCheckDetailDTO setStockNum(int stockNum) {
        this.stockNum = stockNum;
        return this;
    }

    public String getClothingId() {
        return clothingId;
    }

    public AddStockCheckDetailDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    /**
     * clothingNo and skuId have setters but no getters in this class.
     */
    public AddStockCheckDetailDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }


    public AddStockCheckDetailDTO setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public static AddStockCheckDetailDTO create() {
        return new AddStockCheckDetailDTO();
    }
}
