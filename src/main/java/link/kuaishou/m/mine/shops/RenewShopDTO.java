/*
 * Shop id plus item count, built by chaining, e.g.
 * RenewShopDTO.create().setShopId(id).setItemNum(3). The item count is 0 if never set.
 */
package link.kuaishou.m.mine.shops;

public class RenewShopDTO {

    String shopId;
    int itemNum;

    public RenewShopDTO setItemNum(int itemNum) {
        this.itemNum = itemNum;
        return this;
    }

    public RenewShopDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public static RenewShopDTO create(){
        return new RenewShopDTO();
    }
}
