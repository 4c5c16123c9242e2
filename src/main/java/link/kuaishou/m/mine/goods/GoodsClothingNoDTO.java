package link.kuaishou.m.mine.goods;

/**
 * Holds one clothing number from the payload. The getter may return null.
 */
public class GoodsClothingNoDTO {


    /**
     * clothingNo : AUTO1569287598
     */

    String clothingNo;

    public String getClothingNo() {
        return clothingNo;
    }
}
