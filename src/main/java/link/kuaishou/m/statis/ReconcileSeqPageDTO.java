/*
 * Represents one flow row on a reconciliation statement: amount, bill number and type, collection
 * type, creation time, the counterparty as a key/value pair, a jump id and type, payment method
 * name, a row id and shopPayId. Each field has a plain getter and setter with no checks, and
 * toString prints all twelve fields. Numeric codes such as collectionType and jumpType are bare
 * ints whose values are not interpreted in this class.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 对账单 流水 统计
 *
 * @see ReconcileDTO
 */
public class ReconcileSeqPageDTO implements Serializable {

    /**
     * 收 付 款金额
     */
    private Number amount;
    /**
     * 单号
     */
    private String billNo;
    /**
     * 单据 类型名字
     */
    private String billType;
    /**
     * 收 付 类型
     */
    private int collectionType;
    /**
     * 创建 时间
     */
    private String createDate;
    /**
     * 往来 主体 键
     */
    private String csrCustomerName;
    /**
     * 往来 主体 值
     */
    private String customerName;
    /**
     * 单据 id  k
     */
    private String jumpId;
    /**
     * 单据 id  v
     */
    private int jumpType;

    /**
     * 收 付 方式
     */
    private String payName;

    /**
     * amount is a Number, so it can be null, and callers must convert it, for example with
     * doubleValue(), before doing arithmetic.
     */
    public Number getAmount() {
        return amount;
    }

    public void setAmount(Number amount) {
        this.amount = amount;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    /**
     * Defaults to 0 when never set, since the field is a primitive int; the same holds for
     * jumpType.
     */
    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * seqDetailId is declared further down; Java resolves fields anywhere in the class body, so
     * the declaration order does not matter here.
     */
    public String getSeqDetailId() {
        return seqDetailId;
    }

    public void setSeqDetailId(String seqDetailId) {
        this.seqDetailId = seqDetailId;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    /**
     * 当做 唯一 id 使用 而以
     */
    private String seqDetailId;

    /**
     * Stored and printed as given; no setter logic ties it to payName.
     */
    private String shopPayId;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null String prints as
        // 'null' while a null amount prints as null.
        return "ReconcileSeqPageDTO{" +
            "amount=" + amount +
            ", billNo='" + billNo + '\'' +
            ", billType='" + billType + '\'' +
            ", collectionType=" + collectionType +
            ", createDate='" + createDate + '\'' +
            ", csrCustomerName='" + csrCustomerName + '\'' +
            ", customerName='" + customerName + '\'' +
            ", jumpId='" + jumpId + '\'' +
            ", jumpType=" + jumpType +
            ", payName='" + payName + '\'' +
            ", seqDetailId='" + seqDetailId + '\'' +
            ", shopPayId='" + shopPayId + '\'' +
            '}';
    }
}
