/*
 * Carries one shop id. create() and the chaining setShopId build it in one expression, e.g.
 * create().setShopId(id).
 */
package link.kuaishou.m.mine.shops;

public class ChangeCustomerShopDTO {

    String shopId;
    public String getShopId() {
        return shopId;
    }

    public ChangeCustomerShopDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }
    public static ChangeCustomerShopDTO create(){
        return new ChangeCustomerShopDTO();
    }
}
