/*
 * Holds the id of a shop payment account to delete, plus an errorMsg that callers set. No
 * validation runs here, and toString prints both fields.
 */
package link.kuaishou.m.mine.Pay;

import java.io.Serializable;

/**
 * 删除账户
 */

public class DeleteShopPayDTO implements Serializable {
    private String errorMsg;

    /**
     * Setters return void, so set fields on the returned instance in separate statements.
     */
    public static DeleteShopPayDTO create(){
        return new DeleteShopPayDTO();
    }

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

    private String shopPayId;


    @Override
    public String toString() {
        return "DeleteShopPayDTO{" +
                "errorMsg='" + errorMsg + '\'' +
                ", shopPayId='" + shopPayId + '\'' +
                '}';
    }
}
