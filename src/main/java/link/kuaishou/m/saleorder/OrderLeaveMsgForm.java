/*
 * Holds a message text together with the order and back ids it belongs to. backId can be set but
 * has no getter, though classes in this package can read the package-private fields directly.
 */
package link.kuaishou.m.saleorder;

public class OrderLeaveMsgForm{
    String backId;
    String leaveMsg;
    String orderId;

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
