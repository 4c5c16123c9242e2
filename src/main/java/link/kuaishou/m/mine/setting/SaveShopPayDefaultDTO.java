/*
 * Write-only pair of a shop id and a shop pay id, which can be set but are never read here.
 */
package link.kuaishou.m.mine.setting;

public class SaveShopPayDefaultDTO {

    private String shopId;

    private String shopPayId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }
}
