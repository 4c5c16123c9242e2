/*
 * Pairs a shop id with an integer sale status. create() plus the setters, which return this, let a
 * caller build one in a single chain such as create().setShopId(id).setSaleStatus(1).
 */
package link.kuaishou.m.mine.goods;

public class ClothingShopDTO {
    private int saleStatus;

    public int getSaleStatus() {
        return saleStatus;
    }

    public static ClothingShopDTO create() {
        return new ClothingShopDTO();
    }

    public ClothingShopDTO setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
        return this;
    }

    public String getShopId() {
        return shopId;
    }

    public ClothingShopDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    private String shopId;

}
