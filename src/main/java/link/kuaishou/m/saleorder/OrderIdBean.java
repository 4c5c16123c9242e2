/*
 * Carries ids for many kinds of documents, such as order, allot, return, out, in, back, purchase,
 * quotation and parent, along with customer details, a count, a push id and a list of BackOweBean.
 * Only a few fields have setters. Five of those return this for chaining from create(), while
 * setPushId and setQuotationId return void, so a chain has to end before either of them.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class OrderIdBean {
    private String orderId;
    private String allotId;
    private String returnId;
    private String outId;
    /**
     * An int read only through getNotSetDefault and 0 until assigned.
     */
    private int notSetDefault;
    private String csrCustomerId;
    private int count;
    private String csrCustomerName;
    private String backId;
    private String inId;
    private String purchaseId;
    private String shotDbName;
    private String preOrderId;
    private String quotationId;
    private String parentId;
    private String pushId;//极光推送id

    public String getPushId() {
        return pushId;
    }

    /**
     * Returns void, unlike the chained setters below, so it cannot sit inside a create() chain.
     */
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Returns this so calls can be chained, as in
     * OrderIdBean.create().setOrderId(id).setPreOrderId(p).
     */
    public OrderIdBean setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
        return this;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public String getOutId() {
        return outId;
    }

    public String getReturnId() {
        return returnId;
    }

    /**
     * returnClothingDTOList is declared below this getter and has no setter. It stays null unless
     * same-package code or reflection fills it, so callers must check for null before iterating.
     */
    public List<BackOweBean> getReturnClothingDTOList() {
        return returnClothingDTOList;
    }

    private List<BackOweBean> returnClothingDTOList;

    public String getPurchaseId() {
        return purchaseId;
    }

    public int getNotSetDefault() {
        return notSetDefault;
    }

    /**
     * shotDbName has this chained setter but no getter.
     */
    public OrderIdBean setShotDbName(String shotDbName) {
        this.shotDbName = shotDbName;
        return this;
    }

    public String getAllotId() {
        return allotId;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public int getCount() {
        return count;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public String getInId() {
        return inId;
    }

    public OrderIdBean setInId(String inId) {
        this.inId = inId;
        return this;
    }

    public String getBackId() {
        return backId;
    }

    public OrderIdBean setBackId(String backId) {
        this.backId = backId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderIdBean setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Returns a new bean with every reference field null and every int 0, ready for a chain of
     * setters.
     */
    public static OrderIdBean create() {
        return new OrderIdBean();
    }
}
