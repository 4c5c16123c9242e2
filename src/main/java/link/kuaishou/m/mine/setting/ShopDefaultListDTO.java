/*
 * One shop with its current pay choice (id and name) and its list of ShopPayDefaultListDTO pay
 * options. Every field has a getter and a setter, and none applies a default, so unset fields, the
 * list included, read back as null.
 */
package link.kuaishou.m.mine.setting;

import java.util.List;

public class ShopDefaultListDTO {

    private String shopId;
    private String currentPayId;
    private String currentPayName;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Writes shopName, which is declared below. Field order does not affect access in Java.
     */
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    private String shopName;
    private List<ShopPayDefaultListDTO> shopPayDefaultListDTOList;

    public String getCurrentPayId() {
        return currentPayId;
    }

    public void setCurrentPayId(String currentPayId) {
        this.currentPayId = currentPayId;
    }

    public String getCurrentPayName() {
        return currentPayName;
    }

    public void setCurrentPayName(String currentPayName) {
        this.currentPayName = currentPayName;
    }

    public void setShopPayDefaultListDTOList(List<ShopPayDefaultListDTO> shopPayDefaultListDTOList) {
        this.shopPayDefaultListDTOList = shopPayDefaultListDTOList;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<ShopPayDefaultListDTO> getShopPayDefaultListDTOList() {
        return shopPayDefaultListDTOList;
    }
}
