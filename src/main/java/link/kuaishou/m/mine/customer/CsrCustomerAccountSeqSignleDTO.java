/*
 * Carries the summary figures for one customer's account flow: the older receivable, new-debt and
 * balance amounts, together with the newer current balance and its label and colour, the discount,
 * the waived amount and the return amounts. It also carries a nested CsrAccountDto. Each field has
 * a getter and none has a setter, and each getter returns its field unchanged, so unfilled numbers
 * read as 0.0 and objects read as null.
 */
package link.kuaishou.m.mine.customer;

public class CsrCustomerAccountSeqSignleDTO {
    /**
     * 旧版应收款
     */
    double receivableAmount;
    /**
     * 旧版本次欠款新增
     */
    double amount;
    /**
     * 旧版余额
     */
    double surplusaAmount;

    /**
     * 新版账户流水模块
     * 当前余额
     */
    double currentBalance;
    /**
     * 当前余额名称
     */
    String currentBalanceName;
    /**
     * 当前余额颜色
     */
    String currentBalanceColor;
    /**
     * 优惠款
     */
    double favourableAmount;
    /**
     * 免抹零
     */
    double freeRetirementAmount;
    /**
     * 本次欠款新增
     */
    String surplusaAmountName;
    /**
     * 本次欠款新增颜色
     */
    String surplusaAmountColor;
    /**
     * 应退金额
     */
    double shouldRetireAmount;
    /**
     * 实退金额
     */
    double realRetireAmount;
    /**
     * This holds a single CsrAccountDto, not a collection, and its getter returns it as stored,
     * which may be null.
     */
    CsrAccountDto csrCustomerAccountSeqPageDTOList;

    public double getCurrentBalance() {
        return currentBalance;
    }

    public String getCurrentBalanceName() {
        return currentBalanceName;
    }

    public String getCurrentBalanceColor() {
        return currentBalanceColor;
    }

    public double getFavourableAmount() {
        return favourableAmount;
    }

    public double getFreeRetirementAmount() {
        return freeRetirementAmount;
    }

    public String getSurplusaAmountName() {
        return surplusaAmountName;
    }

    public String getSurplusaAmountColor() {
        return surplusaAmountColor;
    }

    public double getAmount() {
        return amount;
    }

    public double getReceivableAmount() {
        return receivableAmount;
    }

    public double getShouldRetireAmount() {
        return shouldRetireAmount;
    }

    public double getRealRetireAmount() {
        return realRetireAmount;
    }

    public double getSurplusaAmount() {
        return surplusaAmount;
    }

    public CsrAccountDto getCsrCustomerAccountSeqPageDTOList() {
        return csrCustomerAccountSeqPageDTOList;
    }
}
