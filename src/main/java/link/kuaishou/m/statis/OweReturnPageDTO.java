/*
 * Describes one row of the return bill list: jump id and type, seqId, bill type, number and date,
 * amount, and two customer id and name pairs, all read-only through getters.
 */
package link.kuaishou.m.statis;

/**
 * 退货单列表信息
 */
public class OweReturnPageDTO {
    String jumpId;
    String seqId;
    /**
     * billType is the only private field, and the rest are package-private, so same-package code
     * can write them directly.
     */
    private String billType;
    int jumpType;
    String billNo;
    String billDate;
    /**
     * amount is a double that defaults to 0.0, so a missing amount cannot be told apart from a
     * zero one.
     */
    double amount;
    String csrCustomerId;
    String csrCustomerName;
    String customerId;
    String customerName;

    public String getJumpId() {
        return jumpId;
    }

    public String getBillType() {
        return billType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public double getAmount() {
        return amount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSeqId() {
        return seqId;
    }
}
