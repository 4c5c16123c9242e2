/*
 * Holds one row of the other income and expense list, a smaller read-only set of the fields the
 * detail entry has, keyed by seqId.
 */
package link.kuaishou.m.other;

/**
 * A row of the other income and expense list.
 */
public class OtherSeqPageDTO {
    private String seqId;
    private String otherName;
    private int otherType;
    /**
     * A double, so two amounts that look equal can differ in the last bits; compare with a
     * tolerance, not ==.
     */
    private double payAmount;
    private String payName;
    private String billDate;
    private String customerName;
    private int seqStatus; // 0 已作废
    private String remark;

    public String getSeqId() {
        return seqId;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getOtherType() {
        return otherType;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getPayName() {
        return payName;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getSeqStatus() {
        return seqStatus;
    }

    public String getRemark() {
        return remark;
    }
}
