/*
 * Summary of receivable and refund counts and amounts plus a total, all held as strings. It has
 * only getters, so the shown code only reads it, and any field never filled comes back as null.
 */
package link.kuaishou.m.mine.customer;

public class UnCheckSumDTO {
    // 应收次数
    private String receivableQty;
    // 应收金额
    private String receivableAmount;
    // 退款次数
    private String refundQty;
    // 退款金额
    private String refundAmount;
    // 清账金额
    private String totalAmount;


    public String getReceivableAmount() {
        return receivableAmount;
    }

    public String getReceivableQty() {
        return receivableQty;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundQty() {
        return refundQty;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
