package link.kuaishou.m.saleorder;

/**
 * Stocks in all the goods of a sale order at once.
 */
public class AddStockInForm {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
