/*
 * Read-only totals for a page of send records: order count, outbound quantity and customer count,
 * each 0 until filled.
 */
package link.kuaishou.m.saleorder;

public class SendPageSumDTO {
    int orderNum;
    int outQty;

    public int getCsrCustomerNum() {
        return csrCustomerNum;
    }

    int csrCustomerNum;

    public int getOrderNum() {
        return orderNum;
    }

    public int getOutQty() {
        return outQty;
    }

}
