/*
 * Holds the full record of one supplier for viewing or editing. It covers contact details,
 * address, status, business date, remarks and sort index, plus the current account balance with
 * its color and label, and the opening balance with its type, color, label and remark. Every field
 * has a getter and a setter; only getSortIndex changes what it returns, mapping null to an empty
 * string. The class is Serializable, and all its fields are primitives or Strings.
 */
package link.kuaishou.m.procurement;

import java.io.Serializable;

public class SupplySingleDTO implements Serializable {
    private double accountBalance;//账户余额
    private String accountBalanceColor;//账户余额颜色，应付为红色，#ED5459，预付为绿色，#6FDFB7(增加类型)
    private String accountBalanceLabelName;//账户余额名字(增加类型)

    private String address;

    private String businessDate;

    private String contact;//联系人

    private int from_view;
    /**
     * The rule in this field's comment, that the opening color is green only when the account
     * balance color is green, is not enforced here. setOpenBalanceColor stores whatever it is
     * given, so the caller must apply the rule.
     */
    private String openBalanceColor;//期初金额颜色(增加类型)(红)#ED5459,(绿)#6FDFB7（只有账户余额为绿色，才算绿色）
    private String openBalanceLabelName;//期初金额名字(增加类型)
    private String openRemark;//备注
    /**
     * openType uses the same 1 and 2 codes as accountBalanceType in PurchaseInfoSingleDTO, but its
     * setter accepts any int.
     */
    private int openType;//期初类型--1:应付,2:预付(增加类型)
    private double openingBalance;//期初余额
    private String remark;
    private String sortIndex;
    private String supplyId;

    private String supplyMobile;

    private String supplyName;

    private int supplyStatus;

    /**
     * Copies the field into a local before the null test and returns "" for null, so callers can
     * sort or compare without their own null check. An empty stored string comes back unchanged.
     */
    public String getSortIndex() {
        String sortIndex = this.sortIndex;
        return sortIndex == null ? "" : sortIndex;
    }

    /**
     * Stores null as given; the getter, not the setter, does the null-to-empty mapping, so the
     * field itself can still be null.
     */
    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getFrom_view() {
        return this.from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public double getAccountBalance() {
        return this.accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountBalanceColor() {
        return this.accountBalanceColor;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return this.accountBalanceLabelName;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessDate() {
        return this.businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getContact() {
        return this.contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getOpenBalanceColor() {
        return this.openBalanceColor;
    }

    public void setOpenBalanceColor(String openBalanceColor) {
        this.openBalanceColor = openBalanceColor;
    }

    public String getOpenBalanceLabelName() {
        return this.openBalanceLabelName;
    }

    public void setOpenBalanceLabelName(String openBalanceLabelName) {
        this.openBalanceLabelName = openBalanceLabelName;
    }

    public String getOpenRemark() {
        return this.openRemark;
    }

    public void setOpenRemark(String openRemark) {
        this.openRemark = openRemark;
    }

    public int getOpenType() {
        return this.openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public double getOpeningBalance() {
        return this.openingBalance;
    }

    /**
     * Stores the opening balance as given; openType and the opening color and label are not
     * derived from it and must be set separately.
     */
    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSupplyId() {
        return this.supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyMobile() {
        return this.supplyMobile;
    }

    public void setSupplyMobile(String supplyMobile) {
        this.supplyMobile = supplyMobile;
    }

    public String getSupplyName() {
        return this.supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public int getSupplyStatus() {
        return this.supplyStatus;
    }

    public void setSupplyStatus(int supplyStatus) {
        this.supplyStatus = supplyStatus;
    }
}
