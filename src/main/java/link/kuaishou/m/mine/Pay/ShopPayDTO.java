/*
 * Holds one shop payment account row: id, name, index, status and shop, plus balance, opening
 * details and a money value. It implements IEvent as well as Serializable, so an instance can be
 * passed where an IEvent is taken. The opening fields, adjustDate, payBalancesName and payBalances
 * have getters only. toString covers only the id, name, index, status, shop, remark and money
 * fields.
 */
package link.kuaishou.m.mine.Pay;

import java.io.Serializable;

import link.libcore.event.IEvent;

/**
 * 微信账户订单
 */

public class ShopPayDTO implements Serializable, IEvent {


    private String openRemark;
    private String adjustDate;
    private String payBalancesName;
    /**
     * Primitive double, so it reads 0.0 when never filled.
     */
    private double openAmount;
    private String remark;
    /**
     * Boxed Double, so it can be null; unboxing getMoney into a double throws NullPointerException
     * when unset.
     */
    private Double money;
    private String openBalanceLabelName;


    private String shopName;

    public String getPayBalancesName() {
        return payBalancesName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAdjustDate() {
        return adjustDate;
    }

    public double getOpenAmount() {
        return openAmount;
    }

    public String getOpenBalanceLabelName() {
        return openBalanceLabelName;
    }

    public String getOpenRemark() {
        return openRemark;
    }

    public int getOpenType() {
        return openType;
    }

    public double getPayBalances() {
        return payBalances;
    }

    /**
     * openType and payBalances default to 0 and 0.0, as no setter here writes them.
     */
    private int openType;
    private double payBalances;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    /**
     * Returns a new empty instance; setters return void, so fields are set in separate statements.
     */
    public static ShopPayDTO create() {
        return new ShopPayDTO();
    }

    public int getPayIndex() {
        return payIndex;
    }

    public void setPayIndex(int payIndex) {
        this.payIndex = payIndex;
    }

    private int payIndex;

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    private String payName;
    private int payStatus;
    private String shopId;
    private String shopPayId;


    @Override
    public String toString() {
        return "ShopPayDTO{" +
                "payIndex=" + payIndex +
                ", payName='" + payName + '\'' +
                ", payStatus=" + payStatus +
                ", shopId='" + shopId + '\'' +
                ", remark='" + remark + '\'' +
                ", shopPayId='" + shopPayId + '\'' +
                ", money=" + money +
                '}';
    }
}
