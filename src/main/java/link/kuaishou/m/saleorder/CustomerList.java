/*
 * Serializable customer row holding eight fields (balance, creation date, address, category name,
 * id, name, status and phone), each with a plain getter and setter and no checks. The balance is
 * an int, so only whole values can be stored. toString prints all eight fields in the order they
 * are declared.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class CustomerList implements Serializable {
    /**
     * int, so it always reads as a whole number and defaults to 0 when unset, with no way to mark
     * it absent.
     */
    private int accountBalance;
    private String createDate;
    private String csrCustomerAdress;
    private String csrCustomerCategoryName;
    private String csrCustomerId;
    private String csrCustomerName;
    /**
     * Stored as given; what each value means is not defined in this class.
     */
    private int csrCustomerStatus;
    private String csrCustomerTel;

    public int getAccountBalance() {
        return accountBalance;
    }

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

    @Override
    public String toString() {
        // Quotes the six string fields and leaves the two ints bare, so an unset name prints as
        // csrCustomerName='null' while an unset balance prints as 0.
        return "CustomerList{" +
                "accountBalance=" + accountBalance +
                ", createDate='" + createDate + '\'' +
                ", csrCustomerAdress='" + csrCustomerAdress + '\'' +
                ", csrCustomerCategoryName='" + csrCustomerCategoryName + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerStatus=" + csrCustomerStatus +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                '}';
    }
}
