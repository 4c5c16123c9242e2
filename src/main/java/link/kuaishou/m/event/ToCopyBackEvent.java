/*
 * A mutable IEvent bundling an order id, a dereson string, payment and customer data as strings,
 * an int pay status, and a map of SaleOrderClothingDTO keyed by string. Every setter returns void,
 * so a sender fills it one field per statement; strings and the map stay null until set.
 */
package link.kuaishou.m.event;

import java.util.Map;

import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.libcore.event.IEvent;

public class ToCopyBackEvent implements IEvent {
    String orderId;
    String dereson;
    String payJson;
    /**
     * Defaults to 0 when never set, so 0 cannot be told apart from an unset status.
     */
    int payStatus;
    String cusJson;
    /**
     * The map reference is stored and returned as is, so changes made through either the caller's
     * map or the getter's result show up in the event.
     */
    Map<String, SaleOrderClothingDTO> goodsData;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDereson() {
        return dereson;
    }

    public void setDereson(String dereson) {
        this.dereson = dereson;
    }

    public String getPayJson() {
        return payJson;
    }

    public void setPayJson(String payJson) {
        this.payJson = payJson;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getCusJson() {
        return cusJson;
    }

    public void setCusJson(String cusJson) {
        this.cusJson = cusJson;
    }

    public Map<String, SaleOrderClothingDTO> getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(Map<String, SaleOrderClothingDTO> goodsData) {
        this.goodsData = goodsData;
    }
}
