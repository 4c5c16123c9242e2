/*
 * Read-only pay option of a shop, holding a status, shop and pay ids, a name and a defaultPay int.
 * Its private fields have no setters, so only reflection can fill them.
 */
package link.kuaishou.m.mine.setting;

public class ShopPayDefaultListDTO {
    private int payStatus;
    private String shopId;
    private String shopPayId;
    private String payName;
    private int defaultPay;

    public int getPayStatus() {
        return payStatus;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public String getPayName() {
        return payName;
    }

    public int getDefaultPay() {
        return defaultPay;
    }
}
