/*
 * Holds a return count and a total amount, both read-only and 0 when never assigned.
 */
package link.kuaishou.m.statis;

/**
 * 退货页-汇总信息
 */
public class OweReturnSumDTO {

    int returnCount;
    double totalAmount;

    public int getReturnCount() {
        return returnCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
