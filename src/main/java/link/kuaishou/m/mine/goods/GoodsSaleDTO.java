/*
 * Read-only pair of an int sale quantity and a daily value kept as text.
 */
package link.kuaishou.m.mine.goods;

public class GoodsSaleDTO {

    /**
     * saleQty : 50
     * daily : 10
     */

    private int saleQty;
    private String daily;

    public String getDaily() {
        return daily;
    }

    public int getSaleQty() {
        return saleQty;
    }
}
