/*
 * Summarizes one order in a list of bills waiting to leave stock: cancel and out status, customer,
 * order identity and date, and ordered versus shipped totals. Every field has a plain getter and
 * setter, and all nine appear in toString, so the object carries values without deriving any.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * 待出库单
 */
public class ToBeStockOutPageDTO implements Serializable {

    /**
     * 取消状态
     */
    private int cancelStatus;
    private String csrCustomerId;
    private String csrCustomerName;
    /**
     * The order date is kept as a String exactly as supplied; no parsing or format check happens
     * here.
     */
    private String orderDate;
    private String orderId;
    private String orderNo;
    /**
     * orderTotalQty and outTotalQty are stored independently; nothing here checks that the shipped
     * total stays within the ordered total or works out what remains.
     */
    private int orderTotalQty;
    private int outStatus;
    /**
     * 出库总数
     */
    private int outTotalQty;

    /**
     * Ints default to 0, so an order whose cancel or out status was never set reads as status 0.
     */
    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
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

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderTotalQty() {
        return orderTotalQty;
    }

    public void setOrderTotalQty(int orderTotalQty) {
        this.orderTotalQty = orderTotalQty;
    }

    public int getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(int outStatus) {
        this.outStatus = outStatus;
    }

    public int getOutTotalQty() {
        return outTotalQty;
    }

    public void setOutTotalQty(int outTotalQty) {
        this.outTotalQty = outTotalQty;
    }

    @Override
    public String toString() {
        return "ToBeStockOutPageDTO{" +
                "cancelStatus=" + cancelStatus +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderTotalQty=" + orderTotalQty +
                ", outStatus=" + outStatus +
                ", outTotalQty=" + outTotalQty +
                '}';
    }
}
