/*
 * One payment line of a stock return: pay method name, amount and shop pay id. Every setter
 * returns this, so a line can be built as
 * create().setPayName(...).setPayAmount(...).setShopPayId(...); payAmount is 0.0 until set.
 */
package link.kuaishou.m.saleorder;

public class StockBackPayDTO implements java.io.Serializable {

    String payName;
    double payAmount;
    private String shopPayId;

    public String getShopPayId() {
        return shopPayId;
    }

    public StockBackPayDTO setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
        return this;
    }

    public String getPayName() {
        return payName;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public StockBackPayDTO setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public StockBackPayDTO setPayAmount(double payAmount) {
        this.payAmount = payAmount;
        return this;
    }
    public static StockBackPayDTO create(){
        return new StockBackPayDTO();
    }
}
