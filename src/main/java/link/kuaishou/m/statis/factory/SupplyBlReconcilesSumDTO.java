/*
 * Totals for the supplier reconciliation list, split into a debt group and a balance group. Each
 * group has an amount and a count, and each of those four values carries its own display colour
 * string. All fields are read through getters only.
 */
package link.kuaishou.m.statis.factory;

public class SupplyBlReconcilesSumDTO {
    double debtAmount;
    String debtAmountColor;
    int debtCount;
    String debtCountColor;
    double balanceAmount;
    String balanceAmountColor;
    int balanceCount;
    String balanceCountColor;

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public String getBalanceAmountColor() {
        return balanceAmountColor;
    }

    public int getBalanceCount() {
        return balanceCount;
    }

    public String getBalanceCountColor() {
        return balanceCountColor;
    }

    public double getDebtAmount() {
        return debtAmount;
    }

    public String getDebtAmountColor() {
        return debtAmountColor;
    }

    public int getDebtCount() {
        return debtCount;
    }

    public String getDebtCountColor() {
        return debtCountColor;
    }
}
