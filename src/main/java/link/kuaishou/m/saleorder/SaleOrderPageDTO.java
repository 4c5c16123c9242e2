/*
 * Holds one row of a sale order listing: order and bill identifiers, customer names, quantities,
 * amounts, a payment list and flags. It is a serializable value object with accessors and no logic
 * of its own. Some fields have both a getter and a setter, others only a getter, and toString
 * covers just part of them.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * billDate, billId, billNo, billType and leaveMsg have no access modifier, so any class in this
 * package can read and write them directly without going through the getters; the other fields are
 * private.
 */
public class SaleOrderPageDTO implements Serializable {
    private String csrCustomerName;
    private int difQty;
    private String orderDate;
    private String orderId;
    private String orderNo;
    private int orderStatus;
    private int outQty;
    private int printCount;
    private String remark;
    private String sendAdress;
    private String shopName;
    /**
     * Declared as Number, so it can hold any numeric subtype or be null. Callers read it through
     * doubleValue() or intValue(); either throws NullPointerException when the field is null, and
     * intValue() drops the fraction, so 12.5 becomes 12.
     */
    private Number totalAmount;
    private int totalQty;
    /**
     * These bill fields have getters only, and the getters return them unchanged, so null stays
     * null.
     */
    String billDate;//单据日期
    String billId;
    String billNo;
    int billType;
    private int orderStyleQty;//款号数
    private String customerName;
    private String csrCustomerMobile;
    String leaveMsg;
    private int setTop;
    private int debt;
    private String payRemark;
    /**
     * The getter returns this list itself, so it is null when nothing has filled it, and a change
     * to the returned list changes this object.
     */
    private List<String> payList;
    private int backClothingNum;
    private int backQty;
    private int returnClothingNum;
    private int returnQty;

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public int getSetTop() {
        return setTop;
    }

    public int getDebt() {
        return debt;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillId() {
        return billId;
    }

    public int getBillType() {
        return billType;
    }

    public String getBillDate() {
        return billDate;
    }

    public List<String> getPayList() {
        return payList;
    }

    public int getReturnClothingNum() {
        return returnClothingNum;
    }

    public int getReturnQty() {
        return returnQty;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getOrderStyleQty() {
        return orderStyleQty;
    }

    public int getBackClothingNum() {
        return backClothingNum;
    }

    public int getBackQty() {
        return backQty;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public int getDifQty() {
        return difQty;
    }

    public void setDifQty(int difQty) {
        this.difQty = difQty;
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

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Number getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Number totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    /**
     * Reads the fields directly, so nulls print as null. The bill fields, leaveMsg, customerName,
     * payList and the return and back-goods counts are left out.
     */
    @Override
    public String toString() {
        return "SaleOrderPageDTO{" +
                "csrCustomerName='" + csrCustomerName + '\'' +
                ", difQty=" + difQty +
                ", orderDate='" + orderDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderStatus=" + orderStatus +
                ", outQty=" + outQty +
                ", printCount=" + printCount +
                ", remark='" + remark + '\'' +
                ", payRemark='" + payRemark + '\'' +
                ", sendAdress='" + sendAdress + '\'' +
                ", shopName='" + shopName + '\'' +
                ", totalAmount=" + totalAmount +
                ", totalQty=" + totalQty +
                ", orderStyleQty=" + orderStyleQty +
                ", csrCustomerMobile='" + csrCustomerMobile + '\'' +
                ", setTop=" + setTop +
                ", debt=" + debt +
                '}';
    }
}
