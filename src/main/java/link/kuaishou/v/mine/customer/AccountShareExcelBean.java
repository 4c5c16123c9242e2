/*
 * Mutable holder pairing an AccountShareBean with a title, a csrName and a date string, each
 * exposed through a plain getter and setter; the fields are package-private, so classes in this
 * package can also read or write them directly.
 */
package link.kuaishou.v.mine.customer;

import link.kuaishou.m.mine.customer.AccountShareBean;

public class AccountShareExcelBean {

    String title;
    String csrName;
    AccountShareBean mAccountShareBean;

    public void setAccountShareBean(AccountShareBean mAccountShareBean) {
        this.mAccountShareBean =  mAccountShareBean;
    }

    public AccountShareBean getAccountShareBean() {
        return mAccountShareBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCsrName() {
        return csrName;
    }

    public void setCsrName(String csrName) {
        this.csrName = csrName;
    }

    String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
