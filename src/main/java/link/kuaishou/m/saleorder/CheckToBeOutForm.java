/*
 * Mutable pair of an int difference quantity and an order id with plain getters and setters;
 * difQty defaults to 0 and may be negative.
 */
package link.kuaishou.m.saleorder;

public class CheckToBeOutForm {

    private int difQty;
    private String orderId;

    public int getDifQty() {
        return difQty;
    }

    public void setDifQty(int difQty) {
        this.difQty = difQty;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
