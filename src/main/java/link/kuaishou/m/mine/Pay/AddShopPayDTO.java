/*
 * Request data for adding a payment account to a shop: name, shop id, remark, index, status and
 * type. Only the payName, shopId and payIndex setters return this, so a chain must end before the
 * void setters are called. There is no validation here, and toString leaves out shopPayType.
 */
package link.kuaishou.m.mine.Pay;

import java.io.Serializable;

/**
 * 新增账户
 */

public class AddShopPayDTO implements Serializable {
    private String payName;
    private String shopId;
    private String remark;
    /**
     * No method in this class fills it; only callers set it.
     */
    private String errorMsg;

    public int getShopPayType() {
        return shopPayType;
    }

    public void setShopPayType(int shopPayType) {
        this.shopPayType = shopPayType;
    }

    /**
     * Declared between accessors; where a field is declared has no effect.
     */
    private int shopPayType;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    private int payStatus;

    /**
     * Returns a new empty instance to start a chain such as create().setShopId(s).setPayName(n).
     */
    public static  AddShopPayDTO create(){
        return new AddShopPayDTO();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPayName() {
        return payName;
    }

    public AddShopPayDTO setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public String getShopId() {
        return shopId;
    }

    public AddShopPayDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public String getPayIndex() {
        return payIndex;
    }

    public AddShopPayDTO setPayIndex(String payIndex) {
        this.payIndex = payIndex;
        return this;
    }

    /**
     * A String here, unlike the int payIndex of ModifyShopPayNameDTO and ShopPayDTO; toString
     * prints it without quotes.
     */
    private String payIndex;

    @Override
    public String toString() {
        return "AddShopPayDTO{" +
                "errorMsg='" + errorMsg + '\'' +
                ", payName='" + payName + '\'' +
                ", shopId='" + shopId + '\'' +
                ", remark='" + remark + '\'' +
                ", payIndex=" + payIndex +
                ", payStatus=" + payStatus +
                '}';
    }
}
