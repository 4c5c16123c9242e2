/*
 * Shop id and name with chaining setters and a create() factory. Both getters return "" for null,
 * so callers can compare or display them without null checks.
 */
package link.kuaishou.m.mine.shops;

public class ShopIdDTO {

    String shopId;
    String shopName;

    public String getShopName() {
        return shopName==null?"":shopName;
    }

    public ShopIdDTO setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public String getShopId() {
        return shopId==null?"":shopId;
    }

    public ShopIdDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public static ShopIdDTO create(){
        return new ShopIdDTO();
    }

}
