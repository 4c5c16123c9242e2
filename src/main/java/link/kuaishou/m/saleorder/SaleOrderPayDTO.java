/*
 * Holds one payment line of a sale order: an amount, a payment id, a template id, a payment name
 * and a message. Every setter returns the same instance, so a line can be built in one expression,
 * for example SaleOrderPayDTO.create().setPayName(name).setPayAmount(20.5).
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class SaleOrderPayDTO implements Serializable {
    private String errorMsg;//备注
    private double payAmount;//支付金额
    private String payId;//支付主键

    public String getShopPayId() {
        return shopPayId;
    }

    /**
     * Returns this, like every setter in the class, so calls can be chained.
     */
    public SaleOrderPayDTO setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
        return this;
    }

    private String shopPayId;//支付模板
    private String payName;//支付方式名称

    public String getPayName() {
        return payName;
    }

    public SaleOrderPayDTO setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    /**
     * Same as new SaleOrderPayDTO(): all strings start null and payAmount starts at 0.0.
     */
    public static SaleOrderPayDTO create() {
        return new SaleOrderPayDTO();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public SaleOrderPayDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public SaleOrderPayDTO setPayAmount(double payAmount) {
        this.payAmount = payAmount;
        return this;
    }


    public String getPayId() {
        return payId;
    }

    public SaleOrderPayDTO setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    /**
     * Prints only errorMsg, payAmount and payId; shopPayId and payName are left out, including
     * where SaleOrderDetailDTO.toString prints its payment list.
     */
    @Override
    public String toString() {
        return "SaleOrderPayDTO{" +
                "errorMsg='" + errorMsg + '\'' +
                ", payAmount=" + payAmount +
                ", payId='" + payId + '\'' +
                '}';
    }
}
