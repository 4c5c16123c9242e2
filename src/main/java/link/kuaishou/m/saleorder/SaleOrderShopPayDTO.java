/*
 * Holds one payment entry of a shop sale order: a payment type id and name, an amount, a selection
 * flag, and a balance figure with its label. create() returns an empty instance that the setters
 * then fill. payBalances and payBalancesName have getters but no setters, so this class's own
 * methods leave them at 0.0 and null.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class SaleOrderShopPayDTO implements Serializable, IEvent {
    private boolean isCheck;
    private String shopPayId;
    private String payId;
    private String payName;
    /**
     * Boxed, so it stays null until setMoney is called, while payBalances is a primitive that
     * starts at 0.0.
     */
    private Double money;
    private double payBalances;
    private String payBalancesName;

    public double getPayBalances() {
        return payBalances;
    }

    public String getPayBalancesName() {
        return payBalancesName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    public String getPayId() {

        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }


    public static SaleOrderShopPayDTO create(){
         return new  SaleOrderShopPayDTO();
    }

    /**
     * Prints only payId, payName and money.
     */
    @Override
    public String toString() {
        return "SaleOrderShopPayDTO{" +
                "payId='" + payId + '\'' +
                ", payName='" + payName + '\'' +
                ", money=" + money +
                '}';
    }
}
