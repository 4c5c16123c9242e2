/*
 * Request form carrying a customer id and an order id. defaultSend and type have getters only, so
 * through this class's methods they stay 0.
 */
package link.kuaishou.m.mine.customer;

public class CsrCustomerIdForm {

    String csrCustomerId;
    String orderId;
    int defaultSend;
    int type;

    public int getDefaultSend() {
        return defaultSend;
    }

    public int getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCsrCustomerId() {
        // Returns an empty string in place of null, so the id can be sent without a null check.
        return csrCustomerId == null ? "" : csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }
}
