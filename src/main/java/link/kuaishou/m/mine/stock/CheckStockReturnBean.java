package link.kuaishou.m.mine.stock;

/**
 * The current stock of one SKU, as returned when a stock check is refreshed.
 */
public class CheckStockReturnBean {
    private String skuId;
    private int stockNum;

    public String getSkuId() {
        return skuId;
    }

    public int getStockNum() {
        return stockNum;
    }
}
