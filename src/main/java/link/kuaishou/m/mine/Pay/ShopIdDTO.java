/*
 * Wraps one shop id for requests. create() and the chaining setter build it in one expression,
 * such as ShopIdDTO.create().setShopId(id).
 */
package link.kuaishou.m.mine.Pay;

import java.io.Serializable;

/**
 * 获得账户列表
 */

public class ShopIdDTO implements Serializable {
    private String shopId;

    public static ShopIdDTO create(){
        return new ShopIdDTO();
    }

    public String getShopId() {
        return shopId;
    }

    public ShopIdDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    @Override
    public String toString() {
        return "ShopIdDTO{" +
                "shopId='" + shopId + '\'' +
                '}';
    }
}
