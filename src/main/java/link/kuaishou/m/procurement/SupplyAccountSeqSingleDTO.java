/*
 * Holds the summary of one supplier account: the amount, receivable, surplus, retirement,
 * favourable and free figures and the current balance. The surplus and the current balance each
 * come with a display name and a color, and a nested SupplyAccountDto is attached. Fields are
 * package-private and exposed through getters only.
 */
package link.kuaishou.m.procurement;

public class SupplyAccountSeqSingleDTO {
    double amount;
    double currentBalance;
    String currentBalanceColor;
    String currentBalanceName;
    double favourableAmount;
    double freeRetirementAmount;
    double realRetireAmount;
    double receivableAmount;
    double shouldRetireAmount;
    /**
     * Despite the List in its name, this field holds a single SupplyAccountDto, and its getter
     * returns that same object.
     */
    SupplyAccountDto supplyAccountSeqPageDTOList;
    double surplusaAmount;
    String surplusaAmountColor;
    String surplusaAmountName;

    public double getAmount() {
        return this.amount;
    }

    public double getReceivableAmount() {
        return this.receivableAmount;
    }

    public double getSurplusaAmount() {
        return this.surplusaAmount;
    }

    public double getShouldRetireAmount() {
        return this.shouldRetireAmount;
    }

    public double getRealRetireAmount() {
        return this.realRetireAmount;
    }

    public double getFavourableAmount() {
        return this.favourableAmount;
    }

    public double getFreeRetirementAmount() {
        return this.freeRetirementAmount;
    }

    public double getCurrentBalance() {
        return this.currentBalance;
    }

    public String getSurplusaAmountName() {
        return this.surplusaAmountName;
    }

    public String getSurplusaAmountColor() {
        return this.surplusaAmountColor;
    }

    public String getCurrentBalanceName() {
        return this.currentBalanceName;
    }

    public String getCurrentBalanceColor() {
        return this.currentBalanceColor;
    }

    public SupplyAccountDto getSupplyAccountSeqPageDTOList() {
        return this.supplyAccountSeqPageDTOList;
    }
}
