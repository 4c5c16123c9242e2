/*
 * Request body that sets one integer hccOnline value for a list of clothing ids under a single
 * shop id.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class SaveClothingHccOnlineBatchDTO {

    /**
     * Primitive, so it defaults to 0 when never set.
     */
    int hccOnline;
    String shopId;

    public int getHccOnline() {
        return hccOnline;
    }

    public void setHccOnline(int hccOnline) {
        this.hccOnline = hccOnline;
    }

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

    public void setClothingIdList(List<String> clothingIdList) {
        this.clothingIdList = clothingIdList;
    }
}
