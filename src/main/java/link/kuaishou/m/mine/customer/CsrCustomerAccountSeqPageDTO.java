/*
 * Holds one row of a customer's account flow as read back: ids, bill number and type, amounts,
 * balance, display labels and colours, and the jump type and id used to open the linked record.
 * There are no setters, so whatever fills the fields does so without going through this class's
 * methods. Only getCustomerName changes what it returns, giving an empty string for null.
 */
package link.kuaishou.m.mine.customer;

public class CsrCustomerAccountSeqPageDTO {
    /**
     * 流水主键id
     */
    private String seqId;
    /**
     * 创建日期
     */
    private String createDate;

    /**
     * 账户名称
     */
    private String payName;
    /**
     * 单据编号
     */

    private String billNo;
    /**
     * The money values here are doubles, so adding them can leave binary residue; for example, 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    private double receivableAmount;//应收

    /**
     * 单据类型 1应收款2优惠款3收款4退货5余额抵扣6赠送
     */
    private String billType;
    /**
     * 本次欠款新增
     */
    private double amount;
    /**
     * 余额
     */
    private double surplusaAmount;
    private String customerName;//多账户中 是送货地址

    private String remark;//sendAddress 后台公用 送货地址
    /**
     * 多账户中 备注
     */
    private String payRemark;// payRemark  后台公用 账户备注

    /**
     * These are display texts for the amount columns. They are separate strings and are not
     * derived from the numeric fields.
     */
    private String shouldName;//应收款
    private String realName;//实收款
    private String surplusName;//本次欠款新增
    private String freeLableName;//优惠款

    /**
     * 备注
     */
    private String sendAdress;// payRemark  后台公用 废弃的字段

    /**
     * 优惠金额
     */
    private double freeAmount;
    /**
     * 跳转类型
     */
    private int jumpType;

    /**
     * 订单号
     */
    private String jumpId;

    /**
     * 欠款颜色
     */
    private String surplusColor;
    /**
     * real颜色
     */
    private String realColor;

    public String getRealColor() {
        return realColor;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public String getFreeLableName() {
        return freeLableName;
    }

    public double getFreeAmount() {
        return freeAmount;
    }

    public String getShouldName() {
        return shouldName;
    }

    public String getRealName() {
        return realName;
    }

    public String getSurplusName() {
        return surplusName;
    }

    public String getSurplusColor() {
        return surplusColor;
    }

    public double getAmount() {
        return amount;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Null becomes an empty string so callers can show or concatenate the name without a null
     * check. Any non-null value, including an empty one, passes through unchanged.
     */
    public String getCustomerName() {
        return customerName == null ? "" : customerName;
    }

    public String getJumpId() {
        return jumpId;
    }

    /**
     * This is an int, so a row whose jump type was never filled reads as 0 rather than null.
     */
    public int getJumpType() {
        return jumpType;
    }

    public double getReceivableAmount() {
        return receivableAmount;
    }

    public String getSeqId() {
        return seqId;
    }

    public double getSurplusaAmount() {
        return surplusaAmount;
    }

    public String getPayName() {
        return payName;
    }
}
