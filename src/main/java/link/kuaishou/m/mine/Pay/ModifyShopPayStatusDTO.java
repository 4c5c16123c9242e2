/*
 * Carries a shop payment account id and the new payStatus for a status change, plus an errorMsg.
 * All setters return void and there is no create factory, so build it with new and set fields one
 * by one. toString prints all three fields.
 */
package link.kuaishou.m.mine.Pay;

import java.io.Serializable;

/**
 * 改变支付开关
 */

public class ModifyShopPayStatusDTO implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    private String shopPayId;
    /**
     * int, so a status never set is sent as 0.
     */
    private int payStatus;

    @Override
    public String toString() {
        return "ModifyShopPayStatusDTO{" +
                "errorMsg='" + errorMsg + '\'' +
                ", shopPayId='" + shopPayId + '\'' +
                ", payStatus=" + payStatus +
                '}';
    }
}
