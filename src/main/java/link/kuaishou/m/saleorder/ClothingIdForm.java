/*
 * Fluent lookup form: each setter returns this, so a chain can start at create(). Of its six
 * fields, only clothingId can be read back; unset fields stay null.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class ClothingIdForm {
    String clothId;
    String clothingId;
    String clothingNo;
    /**
     * Boxed, so null stays distinct from 0.
     */
    Integer clothingType;
    String keyWord;
    /**
     * Stored by reference, so later edits to the caller's list change this form too.
     */
    List<String> shopIdList;

    public ClothingIdForm setClothId(String clothId) {
        this.clothId = clothId;
        return this;
    }

    public ClothingIdForm setClothingType(Integer clothingType) {
        this.clothingType = clothingType;
        return this;
    }

    public ClothingIdForm setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public ClothingIdForm setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public ClothingIdForm setShopIdList(List<String> shopIdList) {
        this.shopIdList = shopIdList;
        return this;
    }

    public String getClothingId() {
        return clothingId;
    }

    public ClothingIdForm setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    /**
     * Returns a new empty instance on each call, so chains never share state.
     */
    public static ClothingIdForm create(){
        return new ClothingIdForm();
    }
}
