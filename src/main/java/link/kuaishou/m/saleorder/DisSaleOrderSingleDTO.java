/*
 * Wraps a single distribution order with the same three int totals the list response carries.
 * Every field is read-only here, so the values come from same-package code or reflection.
 */
package link.kuaishou.m.saleorder;

//分销订单详情返回体
public class DisSaleOrderSingleDTO {
    private DisSaleOrderPageDTO orderPageDTO;
    private int totalCount;
    private int totalDifQty;
    private int totalDisQty;

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalDifQty() {
        return totalDifQty;
    }

    public int getTotalDisQty() {
        return totalDisQty;
    }

    public DisSaleOrderPageDTO getOrderPageDTO() {
        return orderPageDTO;
    }
}
