/*
 * Request form that pairs an order id with a setTop value; orderId can be set but has no getter.
 */
package link.kuaishou.m.saleorder;

public class SetTopForm {
    String orderId;
    int setTop;

    public int getSetTop() {
        return setTop;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSetTop(int setTop) {
        this.setTop = setTop;
    }
}
