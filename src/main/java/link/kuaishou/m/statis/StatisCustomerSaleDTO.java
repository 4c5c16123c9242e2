/*
 * Holds one customer's figures: id and name, an amount, an int count and an int quantity, a
 * separate pay amount, and display strings. Plain setters exist only for the id, name, amount,
 * count and quantity. The pay amount and all four strings have getters only.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisCustomerSaleDTO  implements Serializable{

    private String customerId;
    private String customerName;

    /**
     * A Number that defaults to null and accepts any subtype. The two ints beside it default to 0.
     */
    private Number realAmount;
    private int realSaleCount;
    private int realSaleQty;

    /**
     * Has a getter but no setter, so through this class's API it reads null.
     */
    private Number payAmount;

    /**
     * None of these four strings has a setter, and no method here assigns them.
     */
    private String payAmountUI;
    private String realAmountUI;
    private String realSaleCountUI;
    private String realSaleQtyUI;

    public String getRealSaleQtyUI() {
        return realSaleQtyUI;
    }

    public String getRealSaleCountUI() {
        return realSaleCountUI;
    }

    public String getRealAmountUI() {
        return realAmountUI;
    }

    public Number getPayAmount() {
        return payAmount;
    }

    public String getPayAmountUI() {
        return payAmountUI;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Number getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(Number realAmount) {
        this.realAmount = realAmount;
    }

    public int getRealSaleCount() {
        return realSaleCount;
    }

    public void setRealSaleCount(int realSaleCount) {
        this.realSaleCount = realSaleCount;
    }

    public int getRealSaleQty() {
        return realSaleQty;
    }

    public void setRealSaleQty(int realSaleQty) {
        this.realSaleQty = realSaleQty;
    }

    /**
     * Prints the id, name, amount, count and quantity. payAmount and the display strings are
     * omitted.
     */
    @Override
    public String toString() {
        return "StatisCustomerSaleDTO{" +
                "customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", realAmount=" + realAmount +
                ", realSaleCount=" + realSaleCount +
                ", realSaleQty=" + realSaleQty +
                '}';
    }
}
