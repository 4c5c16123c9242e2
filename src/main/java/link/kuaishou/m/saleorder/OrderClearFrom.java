/*
 * A form carrying a back id, an order id and an int clearAccount through plain getters and
 * setters.
 */
package link.kuaishou.m.saleorder;

public class OrderClearFrom {
    String backId;
    String orderId;
    /**
     * An int that defaults to 0; its setter places no limit on the value.
     */
    int clearAccount;

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getBackId() {
        return backId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getClearAccount() {
        return clearAccount;
    }

    public void setClearAccount(int clearAccount) {
        this.clearAccount = clearAccount;
    }
}
