/*
 * Pairs a stock-back order id with a memo text, both package-private strings set and read through
 * plain accessors.
 */
package link.kuaishou.m.saleorder;

public class StockLeaveMsgForm {
    String backId;
    String leaveMsg;

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }
}
