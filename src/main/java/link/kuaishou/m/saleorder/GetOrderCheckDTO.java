/*
 * A read-only record of a bill number, an order id and a double amount that is 0.0 if never
 * assigned.
 */
package link.kuaishou.m.saleorder;

public class GetOrderCheckDTO {
    String billNo;//拼单号
    double checkAmount;//对轧金额
    String orderId;//订单id

    public String getBillNo() {
        return billNo;
    }

    public double getCheckAmount() {
        return checkAmount;
    }

    public String getOrderId() {
        return orderId;
    }
}
