/*
 * Describes one item row in a paged transfer statistics list: item id, image, name and number,
 * plus transfer count, in and out counts and total quantity. The fields are package-private with
 * getters only, so they can be set only from this package or by reflection.
 */
package link.kuaishou.m.statis;

/**
 * 调拨统计
 * 查询 商品 分页
 */

public class StatisAllotClothingPageDTO {
    /**
     * 调拨数
     */
    int allotNum;
    String clothingId;
    String clothingImage;
    String clothingName;
    String clothingNo;
    /**
     * 调入数
     */
    int inDeptNum;
    /**
     * 调出数
     */
    int outDeptNum;
    /**
     * 总数量
     */
    int qty;

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingImage() {
        return clothingImage;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public int getInDeptNum() {
        return inDeptNum;
    }

    public int getOutDeptNum() {
        return outDeptNum;
    }

    public int getQty() {
        return qty;
    }

    public int getAllotNum() {
        return allotNum;
    }
}
