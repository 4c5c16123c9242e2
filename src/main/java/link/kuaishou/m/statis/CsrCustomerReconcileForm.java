/*
 * Mutable query object: screens fill it with setters and read it back with getters. The same
 * instance is passed between pages through Serializable and posted as an event through IEvent.
 * Paging, type, jumpFrom and includePurchase are ints that default to 0. Every filter is a String.
 * pageSize, type, jumpFrom, shopId and shopPayId have setters only and cannot be read back from
 * this class.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import link.libcore.event.IEvent;

/**
 * Page query for account reconciliation (customers, suppliers, payments collected): date
 * range, customer, operator (customerId/customerName), shop, pay account and debt bounds
 * (typed text, empty or null = none). It is handed between the list and its search page,
 * and posted when the search changes.
 */
public class CsrCustomerReconcileForm implements Serializable, IEvent {
    private static final long serialVersionUID = 1L;
    /**
     * pageNum can be both read and written, so a caller can step to the next page on the same
     * form.
     */
    private int pageNum;
    private int pageSize;
    private int type;
    private int jumpFrom;
    /**
     * includePurchase is an int flag, not a boolean; its allowed values are set by the caller.
     */
    private int includePurchase;
    private String keyWord;
    private String begDate;
    private String endDate;
    /**
     * csrCustomerId names the account being reconciled, while customerId and customerName name the
     * operator. When the operator changes, set the id and the name together so the screen and the
     * query agree.
     */
    private String csrCustomerId;
    private String customerId;
    private String customerName;
    private String shopId;
    private String shopPayId;
    /**
     * The debt bounds are kept as typed text rather than numbers, so the form can hold whatever
     * the user entered. Any code that compares them must parse them and handle text that is not
     * numeric.
     */
    private String maxDebtAccount;
    private String minDebtAccount;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    public int getIncludePurchase() {
        return includePurchase;
    }

    public void setIncludePurchase(int includePurchase) {
        this.includePurchase = includePurchase;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    public String getMaxDebtAccount() {
        return maxDebtAccount;
    }

    public void setMaxDebtAccount(String maxDebtAccount) {
        this.maxDebtAccount = maxDebtAccount;
    }

    public String getMinDebtAccount() {
        return minDebtAccount;
    }

    public void setMinDebtAccount(String minDebtAccount) {
        this.minDebtAccount = minDebtAccount;
    }
}
