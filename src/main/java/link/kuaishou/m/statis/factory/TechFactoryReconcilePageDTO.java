/*
 * Read-only row for a factory reconciliation list: id, name, last date and the account balance
 * with its colour and label strings. It has getters only, so its fields are set within this
 * package or reflectively.
 */
package link.kuaishou.m.statis.factory;

public class TechFactoryReconcilePageDTO {
    String techFactoryId;
    String factoryName;
    String lastDate;
    double accountBalance;
    String accountBalanceColor;
    String accountBalanceLabelName;

    public String getLastDate() {
        return lastDate;
    }

    public String getTechFactoryId() {
        return techFactoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }
}
