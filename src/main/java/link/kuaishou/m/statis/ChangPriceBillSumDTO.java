/*
 * Holds a bill count and a total amount as read-only values that are 0 when never assigned.
 */
package link.kuaishou.m.statis;

/**
 * 改价单汇总数据
 */
public class ChangPriceBillSumDTO {
    int billCount;
    double amount;

    public double getAmount() {
        return amount;
    }

    public int getBillCount() {
        return billCount;
    }
}
