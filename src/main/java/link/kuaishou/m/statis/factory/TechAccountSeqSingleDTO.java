/*
 * Carries the summary of a factory account sequence: opening and closing balances, each with a
 * display name and colour string, plus purchase, receivable, return, discount and free-return
 * amounts and one SupplyAccountDto. It has only getters and no constructor arguments, so its
 * fields are filled within this package or reflectively, and unset amounts read as 0.0.
 */
package link.kuaishou.m.statis.factory;

import link.kuaishou.m.procurement.SupplyAccountDto;

public class TechAccountSeqSingleDTO {
    String surplusaAmountName;
    String surplusaAmountColor;
    String currentBalanceName;
    String currentBalanceColor;
    double currentBalance;//期末
    double surplusaAmount;//期初
    double freeRetirementAmount;//免费退货
    double favourableAmount;//优惠金额
    double realRetireAmount;//实退货款(扣款)
    double shouldRetireAmount;//应退货款
    double receivableAmount;//应收款
    double amount;//金额（进货款）
    /**
     * Despite the List in its name, this field holds a single SupplyAccountDto, and its getter
     * returns null when nothing filled it.
     */
    SupplyAccountDto techFactoryAccountSeqPageDTOList;

    public SupplyAccountDto getTechFactoryAccountSeqPageDTOList() {
        return techFactoryAccountSeqPageDTOList;
    }

    public double getAmount() {
        return amount;
    }

    public double getReceivableAmount() {
        return receivableAmount;
    }

    public double getSurplusaAmount() {
        return surplusaAmount;
    }

    public double getShouldRetireAmount() {
        return shouldRetireAmount;
    }

    public double getRealRetireAmount() {
        return realRetireAmount;
    }

    public double getFavourableAmount() {
        return favourableAmount;
    }

    public double getFreeRetirementAmount() {
        return freeRetirementAmount;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public String getSurplusaAmountName() {
        return surplusaAmountName;
    }

    public String getSurplusaAmountColor() {
        return surplusaAmountColor;
    }

    public String getCurrentBalanceName() {
        return currentBalanceName;
    }

    public String getCurrentBalanceColor() {
        return currentBalanceColor;
    }
}
