/*
 * Holds one entry of a supplier account-flow page: bill number and type, creation date, customer
 * and payer, the amount, receivable, free and surplus figures, remarks, an address, and a jump id
 * and type. Every field has a getter and none has a setter, so the class only exposes the values
 * it was given. Several figures come with a display name and some with a color string; for
 * example, surplusaAmount goes with surplusName and surplusColor.
 */
package link.kuaishou.m.procurement;

public class SupplyAccountSeqPageDTO {
    private double amount;
    private String billNo;
    /**
     * billType is a String here, while SupplyAccountSeqForm filters by an Integer bill type, so a
     * value read from this row cannot be passed back into the form without conversion.
     */
    private String billType;
    private String createDate;
    private String customerName;
    private double freeAmount;
    private String freeLableName;
    private String jumpId;
    private int jumpType;
    private String payName;
    private String payRemark;
    private String realColor;
    private String realName;
    private double receivableAmount;
    private String remark;
    private String sendAdress;
    private String seqId;
    private String shouldName;
    private String surplusColor;
    private String surplusName;
    private double surplusaAmount;

    public double getAmount() {
        return this.amount;
    }

    public String getBillNo() {
        return this.billNo;
    }

    public String getBillType() {
        return this.billType;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getJumpId() {
        return this.jumpId;
    }

    public int getJumpType() {
        return this.jumpType;
    }

    public double getReceivableAmount() {
        return this.receivableAmount;
    }

    public String getSeqId() {
        return this.seqId;
    }

    public double getSurplusaAmount() {
        return this.surplusaAmount;
    }

    public String getPayName() {
        return this.payName;
    }

    public String getShouldName() {
        return this.shouldName;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getSurplusName() {
        return this.surplusName;
    }

    public String getSurplusColor() {
        return this.surplusColor;
    }

    public String getFreeLableName() {
        return this.freeLableName;
    }

    public double getFreeAmount() {
        return this.freeAmount;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getPayRemark() {
        return this.payRemark;
    }

    public String getSendAdress() {
        return this.sendAdress;
    }

    public String getRealColor() {
        return this.realColor;
    }
}
