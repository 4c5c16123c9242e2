/*
 * Pairs a stock count with a count that may be sold. The only constructor takes both values, so
 * every instance built with new starts with both set, and setters can change either later.
 */
package link.kuaishou.m.saleorder;

public class SkuDeptBean {

    int stockNum;

    public int getMaySaleQty() {
        return maySaleQty;
    }

    public void setMaySaleQty(int maySaleQty) {
        this.maySaleQty = maySaleQty;
    }

    /**
     * 可售数
     */
    int maySaleQty;

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public SkuDeptBean(int stockNum, int maySaleQty) {
        this.stockNum = stockNum;
        this.maySaleQty = maySaleQty;
    }
}
