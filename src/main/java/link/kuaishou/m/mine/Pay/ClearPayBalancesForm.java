/*
 * Write-only form that holds a shop pay id and a clear-balances value as strings; it has no
 * getters.
 */
package link.kuaishou.m.mine.Pay;

public class ClearPayBalancesForm {

    String shopPayId;
    String clearPayBalances;


    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }


    public void setClearPayBalances(String clearPayBalances) {
        this.clearPayBalances = clearPayBalances;
    }

}
