/*
 * Holds one shop name and is the element type of the shop list in DeptShopDTO.
 */
package link.kuaishou.m.mine.dept;

public class ShopNameDTO {
    String shopName;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
