/*
 * Holds a read-only, company-wide customer summary: the total balance and debt amounts, the
 * customer count and today's new customers. Each getter returns its field unchanged.
 */
package link.kuaishou.m.mine.customer;

public class CsrCustomerInfoSumDTO  {

    double balanceAmount;
    double debtAmount;
    /**
     * 当前公司的客户总数
     */
    int csrCustomerNum;
    /**
     * 今日新增客户总数
     */
    int todayAddNum;


    public double getBalanceAmount() {
        return balanceAmount;
    }

    public double getDebtAmount() {
        return debtAmount;
    }

    public int getCsrCustomerNum() {
        return csrCustomerNum;
    }

    public int getTodayAddNum() {
        return todayAddNum;
    }
}
