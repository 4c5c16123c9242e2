/*
 * Holds one row of the sale order list: customer and shop names, order id, number and date,
 * quantity and amount totals, a print count, and order and shipment statuses. Fields are stored as
 * given with nothing derived, so difQty is not computed here from totalQty and outQty. It does not
 * implement Serializable.
 */
package link.kuaishou.m.saleorder;

// 订货单列
public class SaleorderItem {
    private String csrCustomerName;
    private int difQty;
    private String orderDate;
    private String orderId;
    private int outQty;
    private String shopName;
    /**
     * Typed as Number so it can hold either an Integer or a Double, depending on which
     * setTotalAmount overload the caller uses.
     */
    private Number totalAmount;
    private int totalQty;
    private int printCount;

    /**
     * With two overloads, setTotalAmount(5) binds to the int version and stores an Integer, while
     * setTotalAmount(5.5) boxes to a Double and binds here; getTotalAmount returns whichever
     * object was stored.
     */
    public void setTotalAmount(Number totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    private  int outStatus;

    private String orderNo;
    private int orderStatus;

    public int getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(int outStatus) {
        this.outStatus = outStatus;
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

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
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

    /**
     * The int is autoboxed to an Integer, so getTotalAmount then returns an Integer, and a caller
     * that needs a decimal must call doubleValue.
     */
    public void setTotalAmount(int amount) {
        this.totalAmount = amount;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * Leaves out printCount, outStatus, orderNo and orderStatus; totalAmount prints through its
     * own toString, for example 5 for an Integer and 5.5 for a Double.
     */
    @Override
    public String toString() {
        return "SaleorderItem{" +
                "csrCustomerName='" + csrCustomerName + '\'' +
                ", difQty=" + difQty +
                ", orderDate='" + orderDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", outQty=" + outQty +
                ", shopName='" + shopName + '\'' +
                ", totalAmount=" + totalAmount +
                ", totalQty=" + totalQty +
                '}';
    }
}
