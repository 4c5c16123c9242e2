/*
 * Request body that names a batch of clothing ids together with a single shop id and a list of
 * shop ids.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class SaveClothingShopOnlineBatchDTO {

    public void setShopIdList(List<String> shopIdList) {
        this.shopIdList = shopIdList;
    }

    String shopId;



    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    List<String> clothingIdList;

    public List<String> getClothingIdList() {
        return clothingIdList;
    }

    /**
     * Set through setShopIdList and package-private, so same-package code can read it directly.
     */
    List<String> shopIdList;


    public void setClothingIdList(List<String> clothingIdList) {
        this.clothingIdList = clothingIdList;
    }

}
