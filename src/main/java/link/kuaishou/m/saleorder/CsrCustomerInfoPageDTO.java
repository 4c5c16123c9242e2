/*
 * Serializable customer row with eleven fields: contact details, status, creation date and an
 * account balance together with its colour, label and type. The balance is typed Number and has
 * two setters, so the stored runtime class depends on which overload the caller's argument
 * selects. getAccountBalance hands back that Number unchanged, so readers must choose intValue,
 * doubleValue or similar themselves. No field is checked or derived from another one.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class CsrCustomerInfoPageDTO implements Serializable {
    /**
     * Any Number subclass can sit here, for example Integer from the int setter or a BigDecimal
     * passed to the Number setter.
     */
    private Number accountBalance;
    private String createDate;
    private String csrCustomerAdress;
    private String csrCustomerCategoryName;
    private String csrCustomerId;
    private String csrCustomerName;
    private int csrCustomerStatus;
    private String csrCustomerTel;
    private String accountBalanceColor;
    private String accountBalanceLabelName;
    private int accountBalanceType;

    /**
     * May return null if neither setter was called; calling intValue on it would then throw
     * NullPointerException.
     */
    public Number getAccountBalance() {
        return accountBalance;
    }

    /**
     * A call such as setAccountBalance(5) picks this overload and autoboxes to Integer, but
     * setAccountBalance(5.5) cannot narrow a double to int, so it boxes to Double and goes to the
     * Number overload instead.
     */
    public void setAccountBalance(int accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCsrCustomerAdress() {
        return csrCustomerAdress;
    }

    public void setCsrCustomerAdress(String csrCustomerAdress) {
        this.csrCustomerAdress = csrCustomerAdress;
    }

    public String getCsrCustomerCategoryName() {
        return csrCustomerCategoryName;
    }

    public void setCsrCustomerCategoryName(String csrCustomerCategoryName) {
        this.csrCustomerCategoryName = csrCustomerCategoryName;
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

    public int getCsrCustomerStatus() {
        return csrCustomerStatus;
    }

    public void setCsrCustomerStatus(int csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public String getCsrCustomerTel() {
        return csrCustomerTel;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
    }

    /**
     * Takes any Number, including null, which clears the balance.
     */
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

    public int getAccountBalanceType() {
        return accountBalanceType;
    }

    public void setAccountBalanceType(int accountBalanceType) {
        this.accountBalanceType = accountBalanceType;
    }

    @Override
    public String toString() {
        // Prints all eleven fields, using the Number's own toString for the balance, so an Integer
        // 5 prints as 5 and a Double 5.5 prints as 5.5.
        return "CsrCustomerInfoPageDTO{" +
                "accountBalance=" + accountBalance +
                ", createDate='" + createDate + '\'' +
                ", csrCustomerAdress='" + csrCustomerAdress + '\'' +
                ", csrCustomerCategoryName='" + csrCustomerCategoryName + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerStatus=" + csrCustomerStatus +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                ", accountBalanceColor='" + accountBalanceColor + '\'' +
                ", accountBalanceLabelName='" + accountBalanceLabelName + '\'' +
                ", accountBalanceType=" + accountBalanceType +
                '}';
    }
}
