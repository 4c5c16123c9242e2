/*
 * Records one stock-check entry for a SKU: check id, counted quantity, item and SKU ids, creation
 * time, profit/loss amount and quantity, and stock number, each with a plain getter and setter.
 * StatisCheckStockSkuDTO holds a list of these for each SKU.
 */
package link.kuaishou.m.statis;

public class StatisCheckSkuDetailDTO {

    private String checkId;
    private int checkQty;
    private String clothingId;

    private String createDate;

    private String skuId;

    /**
     * A Number, so it may be null, unlike the int fields, which default to 0.
     */
    private Number profitLossAmount;

    /**
     * Stored as supplied; nothing here derives it from checkQty and stockNum.
     */
    private int profitLossQty;

    private int stockNum;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public int getCheckQty() {
        return checkQty;
    }

    public void setCheckQty(int checkQty) {
        this.checkQty = checkQty;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Number getProfitLossAmount() {
        return profitLossAmount;
    }

    public void setProfitLossAmount(Number profitLossAmount) {
        this.profitLossAmount = profitLossAmount;
    }

    public int getProfitLossQty() {
        return profitLossQty;
    }

    public void setProfitLossQty(int profitLossQty) {
        this.profitLossQty = profitLossQty;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }
}
