/*
 * Describes one shop's settlement view: contact details, an account name and id, and three money
 * amounts for outgoing, incoming and current balance. Two contact getters swap null for an empty
 * string; every other getter returns its field as stored.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 查询门店的结算统计
 */
public class StatisPayDTO implements Serializable {
    /***
     * 地址
     */
    private String shopAddress;
    /***
     * 联系电话
     */
    private String shopTel;
    /***
     * 店铺名
     */
    private String shopName;
    /***
     * 支出
     */
    private Number expenditureAmout;
    /***
     * 收入
     */
    private Number incomeAmout;
    /***
     * 当前结余
     */
    private Number payAmount;
    /***
     * 资金帐户
     */
    private String payName;
    /***
     * 店铺账户id
     */
    private String shopPayId;

    /**
     * Returns an empty string in place of null, so text built from it never shows the word null;
     * an address stored as empty and one never set look the same.
     */
    public String getShopAddress() {
        return shopAddress==null?"":shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    /**
     * Follows the same null-to-empty rule as the address getter.
     */
    public String getShopTel() {
        return shopTel==null?"":shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    /**
     * Unlike the address and phone, this returns null when unset.
     */
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    public Number getExpenditureAmout() {
        return expenditureAmout;
    }

    public void setExpenditureAmout(Number expenditureAmout) {
        this.expenditureAmout = expenditureAmout;
    }

    public Number getIncomeAmout() {
        return incomeAmout;
    }

    public void setIncomeAmout(Number incomeAmout) {
        this.incomeAmout = incomeAmout;
    }

    /**
     * payAmount is not computed from income and expenditure here; income 500 with expenditure 200
     * does not make it 300 unless a caller sets it so.
     */
    public Number getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Number payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    /**
     * Prints only the money and account fields; address, phone and shop name are left out.
     */
    @Override
    public String toString() {
        return "StatisPayDTO{" +
                "expenditureAmout=" + expenditureAmout +
                ", incomeAmout=" + incomeAmout +
                ", payAmount=" + payAmount +
                ", payName='" + payName + '\'' +
                ", shopPayId='" + shopPayId + '\'' +
                '}';
    }
}
