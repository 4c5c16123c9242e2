/*
 * Holds one statement detail entry for a customer: amount, category, customer id, name and phone,
 * and an entry type, each with a getter and setter. The class is package-private, so only code in
 * this package can name it.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 导购版客户账单明细
 */

class CsrCustomerReconcileDetailDTO implements Serializable {
    /**
     * amount is a Number, so it may be null or any numeric subtype.
     */
    private Number amount;
    private String categoryName;
    private String csrCustomerId;
    private String csrCustomerName;
    private String csrCustomerTel;
    /**
     * type is an int, so a new instance reads as 0 until setType is called. The comment gives 0 as
     * a receipt, so an entry whose type was never set looks the same as a receipt.
     */
    private int type;//0:收款  1:支出

    public Number getAmount() {
        return amount;
    }

    public void setAmount(Number amount) {
        this.amount = amount;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists all six fields. A null amount prints as null, type prints as its number, and string
     * fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "CsrCustomerReconcileDetailDTO{" +
                "amount=" + amount +
                ", categoryName='" + categoryName + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                ", type=" + type +
                '}';
    }
}
