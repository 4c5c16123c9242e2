package link.kuaishou.m.mine.Pay;

/**
 * 到通提交列表
 */

public class ShopPayIdForm {
    /**
     * Set through setShopPayId; this class has no getter.
     */
    private String shopPayId;

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }
}
