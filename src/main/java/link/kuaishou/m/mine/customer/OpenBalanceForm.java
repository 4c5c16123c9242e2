/*
 * Holds one opening-balance entry for a customer: amount, business date, remark, an integer type,
 * and payment and supplier references, all as strings except the type. Each setter returns this,
 * so a form can be built in one chain that starts at create(). The class is Serializable and an
 * IEvent, so the same object can be serialized or posted as an event. The getters for amount,
 * date, remark and customer id turn null into "", so display code gets text instead of null.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class OpenBalanceForm implements Serializable, IEvent {

    // 初始金额
    String amount;
    // 初始单据日期
    String businessDate;
    String csrCustomerId;
    // 初始金额备注
    String openRemark;
    /**
     * openType is a primitive int, so a form whose type is never set reports 0 rather than null.
     */
    int openType;
    String supplyId;
    String shopPayId;
    /**
     * openingBalance can be set but has no getter here, so nothing in this class reads it back.
     */
    String openingBalance;

    /**
     * Unlike the other string getters, this returns the raw field and can return null.
     */
    public String getShopPayId() {
        return shopPayId;
    }

    public OpenBalanceForm setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
        return this;
    }

    public OpenBalanceForm setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
        return this;
    }

    public OpenBalanceForm setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public int getOpenType() {
        return openType;
    }

    public OpenBalanceForm setOpenType(int openType) {
        this.openType = openType;
        return this;
    }

    public String getBusinessDate() {
        return businessDate == null ? "" : businessDate;
    }

    public OpenBalanceForm setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
        return this;
    }

    public String getOpenRemark() {
        return openRemark == null ? "" : openRemark;
    }

    public OpenBalanceForm setOpenRemark(String openRemark) {
        this.openRemark = openRemark;
        return this;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public OpenBalanceForm setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getCsrCustomerId() {
        return csrCustomerId == null ? "" : csrCustomerId;
    }

    public OpenBalanceForm setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    /**
     * Example: OpenBalanceForm.create().setAmount("100").setOpenType(1) gives one form with both
     * fields set and every other field unset.
     */
    public static OpenBalanceForm create() {
        return new OpenBalanceForm();
    }

}
