/*
 * One supplier row on the reconciliation list: id, name, account balance with its display colour
 * and label, and the last purchase date as a string, all read through getters only.
 */
package link.kuaishou.m.statis.factory;

public class SupplyBlReconcilePageDTO {
    String supplyBlId;
    String supplyBlName;
    double accountBalance;
    String accountBalanceColor;
    String accountBalanceLabelName;
    String lastPurchaseDate;

    public double getAccountBalance() {
        return accountBalance;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public String getLastPurchaseDate() {
        return lastPurchaseDate;
    }

    public String getSupplyBlId() {
        return supplyBlId;
    }

    public String getSupplyBlName() {
        return supplyBlName;
    }
}
