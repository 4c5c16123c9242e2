/*
 * Holds one settleable bill's server fields together with two client-side fields, payAmount and
 * check, that a settle screen edits per row. The numeric amounts are primitive doubles, so a
 * missing value reads as 0, not null.
 */
package link.kuaishou.m.mine.customer;

/**
 * A bill that can be settled (核销) against a payment: the bill, its amounts, and locally
 * the amount chosen to settle (payAmount, typed text) and whether it is ticked.
 */
public class CheckBillDTO {
    private String billId;
    private String billNo;
    private String billDate;
    private int billType;
    private String customerName;
    private double oweAmount;
    private double receiveAmount;
    private double surplusAmount;
    /**
     * Kept as the raw typed text, not a number. It may be null, empty or non-numeric and must be
     * parsed before it is compared with surplusAmount or summed.
     */
    private String payAmount;
    /**
     * Starts false, so no bill is ticked until setCheck(true) is called.
     */
    private boolean check;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public double getOweAmount() {
        return oweAmount;
    }

    public double getReceiveAmount() {
        return receiveAmount;
    }

    public double getSurplusAmount() {
        return surplusAmount;
    }

    /**
     * This is the only one of the three amounts with a setter; oweAmount and receiveAmount can
     * only be read here.
     */
    public void setSurplusAmount(double surplusAmount) {
        this.surplusAmount = surplusAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
