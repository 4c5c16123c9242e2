/*
 * Totals for a reconciliation list with the same fields and getters as SupplyBlReconcilesSumDTO: a
 * debt group and a balance group, each with an amount and a count and a display colour string for
 * each. All fields are read through getters only.
 */
package link.kuaishou.m.statis.factory;

public class SupplyFlReconcilesSumDTO {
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
