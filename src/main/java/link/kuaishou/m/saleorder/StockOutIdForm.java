package link.kuaishou.m.saleorder;

/**
 * Names one stock-out (send) bill, by id or by its scanned number.
 */
public class StockOutIdForm {
    private String outId;
    private String outNo;

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }
}
