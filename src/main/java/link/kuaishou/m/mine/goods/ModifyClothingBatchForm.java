/*
 * Request form that applies one clothing status and one special price to a batch of clothing ids.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class ModifyClothingBatchForm {

    List<String> clothingIdList;

    public void setClothingStatus(int clothingStatus) {
        this.clothingStatus = clothingStatus;
    }

    Integer clothingStatus;

    Integer specialPrice;

    public void setSpecialPrice(Integer specialPrice) {
        this.specialPrice = specialPrice;
    }


    /**
     * Unboxes the Integer field, so calling this before setClothingStatus throws
     * NullPointerException.
     */
    public int getClothingStatus() {
        return clothingStatus;
    }


    public List<String> getClothingIdList() {
        return clothingIdList;
    }

    public void setClothingIdList(List<String> clothingIdList) {
        this.clothingIdList = clothingIdList;
    }

}
