/*
 * Serializable record of one tech factory's full details: contact data, status, current account
 * balance and opening balance, each balance with a colour and label string, plus business date,
 * remarks and an opening type. Every field has a plain getter and setter, and only
 * getFactoryAdress alters what it returns.
 */
package link.kuaishou.m.statis.factory;

import java.io.Serializable;

public class TechFacInfoSingleDTO implements Serializable {

    private double accountBalance;//账户金额

    /**
     * Stored as a String, so the 0/1 codes in the note arrive as text and are not validated here;
     * openBalanceColor works the same way.
     */
    private String accountBalanceColor;//账户金额颜色 0:正常 1:红色

    private String accountBalanceLabelName;//账户金额类型

    /**
     * Kept as an unparsed string; no date format is checked or enforced.
     */
    private String businessDate;//业务日期

    private String factoryAdress;//地址

    private String factoryContact;//联系人

    private String factoryName;//工厂名称

    /**
     * An int defaults to 0, so a record whose status is never set reads as the all value listed
     * beside it.
     */
    private int factoryStatus;//状态:0:全部 1:可用 2:禁用

    private String factoryTel;//联系方式

    /**
     * Held only for callers; no logic in this class reads from_view.
     */
    private int from_view;

    private String openBalanceColor;//期初金额颜色 0:正常 1:橙色

    private String openBalanceLabelName;//期初金额类型

    private String openRemark;//摘要

    /**
     * Like factoryStatus, an unset openType reads as 0, the first code in its note.
     */
    private int openType;//0:摘要 1:物料期初

    /**
     * Separate from accountBalance; nothing here derives one from the other.
     */
    private double openingBalance;//期初金额

    private String remark;//备注

    private String techFactoryId;//工厂id


    /**
     * Returns an empty string instead of null, so a never-set or null address gives ""; every
     * other String getter here can return null.
     */
    public String getFactoryAdress() {
        return factoryAdress == null ? "" : factoryAdress;
    }

    public void setFactoryAdress(String factoryAdress) {
        this.factoryAdress = factoryAdress;
    }

    public String getFactoryContact() {
        return factoryContact;
    }

    public void setFactoryContact(String factoryContact) {
        this.factoryContact = factoryContact;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public int getFactoryStatus() {
        return factoryStatus;
    }

    public void setFactoryStatus(int factoryStatus) {
        this.factoryStatus = factoryStatus;
    }

    public String getFactoryTel() {
        return factoryTel;
    }

    public void setFactoryTel(String factoryTel) {
        this.factoryTel = factoryTel;
    }

    public String getTechFactoryId() {
        return techFactoryId;
    }

    public void setTechFactoryId(String techFactoryId) {
        this.techFactoryId = techFactoryId;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    /**
     * No rounding is applied; the double is stored exactly as passed.
     */
    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getOpenBalanceColor() {
        return openBalanceColor;
    }

    public void setOpenBalanceColor(String openBalanceColor) {
        this.openBalanceColor = openBalanceColor;
    }

    public String getOpenBalanceLabelName() {
        return openBalanceLabelName;
    }

    public void setOpenBalanceLabelName(String openBalanceLabelName) {
        this.openBalanceLabelName = openBalanceLabelName;
    }

    public String getOpenRemark() {
        return openRemark;
    }

    public void setOpenRemark(String openRemark) {
        this.openRemark = openRemark;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }
}
