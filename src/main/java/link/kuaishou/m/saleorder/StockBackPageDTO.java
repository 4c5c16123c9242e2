/*
 * Serializable list entry for a stock return: its status, date, id, number, returned quantity,
 * customer name and total amount, each with a getter and setter.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class StockBackPageDTO implements Serializable {


    /**订单状态
     *
     */
    private int orderStatus;
    /**
     * backDate is kept as text and never parsed here, so its format is whatever the setter
     * received.
     */
    private String backDate;
    private String backId;
    private String backNo;
    private int backQty;
    private String csrCustomerName;
    /**
     * Held as Number, so any numeric type fits. It is null until set and must be converted, for
     * example with doubleValue(), before arithmetic.
     */
    private Number totalAmount;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBackDate() {
        return backDate;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getBackNo() {
        return backNo;
    }

    public void setBackNo(String backNo) {
        this.backNo = backNo;
    }

    public int getBackQty() {
        return backQty;
    }

    public void setBackQty(int backQty) {
        this.backQty = backQty;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public Number getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Number totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Builds the text from every field except orderStatus, with string values in single quotes and
     * numbers bare, e.g. backQty=3.
     */
    @Override
    public String toString() {
        return "StockBackPageDTO{" +
                "backDate='" + backDate + '\'' +
                ", backId='" + backId + '\'' +
                ", backNo='" + backNo + '\'' +
                ", backQty=" + backQty +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", totalAmount=" + totalAmount +
                '}';
    }
}
