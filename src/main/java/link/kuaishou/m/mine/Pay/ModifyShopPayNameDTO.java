/*
 * Request data for editing a shop payment account: its id, name, remark, index and status. Setters
 * for errorMsg, payName and shopPayId return this; the others return void. Nothing is validated
 * here, and toString prints all six fields.
 */
package link.kuaishou.m.mine.Pay;

import java.io.Serializable;

/**
 * 修改账户
 */

public class ModifyShopPayNameDTO implements Serializable {
    private String payName;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * int, so an unset status reads 0.
     */
    private int payStatus;
    private String remark;


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns a new empty instance; chain the this-returning setters, then call setPayIndex,
     * setPayStatus and setRemark separately.
     */
    public static  ModifyShopPayNameDTO create(){
        return new ModifyShopPayNameDTO();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ModifyShopPayNameDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public String getPayName() {
        return payName;
    }

    public ModifyShopPayNameDTO setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public ModifyShopPayNameDTO setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
        return this;
    }

    public int getPayIndex() {
        return payIndex;
    }

    public void setPayIndex(int payIndex) {
        this.payIndex = payIndex;
    }

    /**
     * An int here, so an unset index reads 0 and toString prints 0.
     */
    private int payIndex;

    private String errorMsg;
    private String shopPayId;


    @Override
    public String toString() {
        return "ModifyShopPayNameDTO{" +
                "errorMsg='" + errorMsg + '\'' +
                ", payName='" + payName + '\'' +
                ", shopPayId='" + shopPayId + '\'' +
                ", remark='" + remark + '\'' +
                ", payIndex=" + payIndex +
                ", payStatus=" + payStatus +
                '}';
    }
}
