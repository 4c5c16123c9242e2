/*
 * Holds one customer's account statement row. It has identity and contact details, category, shop,
 * last order and purchase dates, supplier and last sales person. It also has the account balance,
 * the debt count and amount, and the balance count and amount, each paired with a color string.
 * The four fields from lastSaleName to supplyId have only getters. Every field from accountBalance
 * down has both a getter and a setter, and toString prints only those settable fields.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 账单明细
 */

public class CsrCustomerReconcileDTO implements Serializable {

    /**
     * lastSaleName, lastPurchaseDate, supplyName and supplyId have no setters, so only code inside
     * the class or reflection can fill them.
     */
    private String lastSaleName;//导购信息 最后销售人
    private String lastPurchaseDate;
    private String supplyName;
    private String supplyId;

    /**
     * accountBalance is a Number, so it may be null and its subtype is whatever was stored. Format
     * it through doubleValue or toString rather than casting it to one type.
     */
    private Number accountBalance;
    /**
     * Each color, and the label name, is kept as a string beside the value it goes with, and
     * nothing here checks its format.
     */
    private String accountBalanceColor;
    private String accountBalanceLabelName;
    private String categoryName;
    private String csrCustomerId;
    private String csrCustomerName;
    private String csrCustomerTel;
    /**
     * The debt and balance counts and amounts are strings, not numbers, so sums or comparisons on
     * them need parsing first.
     */
    private String debtCount;
    private String debtCountColor;
    private String debtAmount;
    private String debtAmountColor;
    private String balanceCount;
    private String balanceCountColor;
    private String balanceAmount;
    private String balanceAmountColor;
    private String lastOrderDate;
    private String shopName;

    public String getLastSaleName() {
        return lastSaleName;
    }

    public String getLastPurchaseDate() {
        return lastPurchaseDate;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public Number getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(Number accountBalance) {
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getCsrCustomerTel() {
        return csrCustomerTel;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
    }

    public String getDebtCount() {
        return debtCount;
    }

    public void setDebtCount(String debtCount) {
        this.debtCount = debtCount;
    }

    public String getDebtCountColor() {
        return debtCountColor;
    }

    public void setDebtCountColor(String debtCountColor) {
        this.debtCountColor = debtCountColor;
    }

    /**
     * Returns an empty string instead of null, so a caller can show or concatenate it without a
     * null check. Apart from getBalanceAmount, the other getters here pass null through.
     */
    public String getDebtAmount() {
        return debtAmount == null ? "" : debtAmount;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getDebtAmountColor() {
        return debtAmountColor;
    }

    public void setDebtAmountColor(String debtAmountColor) {
        this.debtAmountColor = debtAmountColor;
    }

    public String getBalanceCount() {
        return balanceCount;
    }

    public void setBalanceCount(String balanceCount) {
        this.balanceCount = balanceCount;
    }

    public String getBalanceCountColor() {
        return balanceCountColor;
    }

    public void setBalanceCountColor(String balanceCountColor) {
        this.balanceCountColor = balanceCountColor;
    }

    /**
     * Follows the same null-to-empty rule as getDebtAmount, while balanceCount and every color
     * field get no such default.
     */
    public String getBalanceAmount() {
        return balanceAmount == null ? "" : balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBalanceAmountColor() {
        return balanceAmountColor;
    }

    public void setBalanceAmountColor(String balanceAmountColor) {
        this.balanceAmountColor = balanceAmountColor;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Builds the text from the fields directly, so a null debtAmount or balanceAmount prints as
     * null here even though their getters return an empty string. String fields are wrapped in
     * single quotes, accountBalance is not, and a null accountBalance prints as null.
     */
    @Override
    public String toString() {
        return "CsrCustomerReconcileDTO{" +
                "accountBalance=" + accountBalance +
                ", accountBalanceColor='" + accountBalanceColor + '\'' +
                ", accountBalanceLabelName='" + accountBalanceLabelName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                ", debtCount='" + debtCount + '\'' +
                ", debtCountColor='" + debtCountColor + '\'' +
                ", debtAmount='" + debtAmount + '\'' +
                ", debtAmountColor='" + debtAmountColor + '\'' +
                ", balanceCount='" + balanceCount + '\'' +
                ", balanceCountColor='" + balanceCountColor + '\'' +
                ", balanceAmount='" + balanceAmount + '\'' +
                ", balanceAmountColor='" + balanceAmountColor + '\'' +
                ", lastOrderDate='" + lastOrderDate + '\'' +
                ", shopName='" + shopName + '\'' +
                '}';
    }
}
