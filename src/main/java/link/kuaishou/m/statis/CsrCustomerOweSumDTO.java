/*
 * Holds one clothing item's id, number, name, owe count and owed quantity for the owed-goods
 * detail page. All of it is read-only, and the int counts default to 0.
 */
package link.kuaishou.m.statis;

/**
 * 欠货详情页面，基础商品信息
 */
public class CsrCustomerOweSumDTO {
    String clothingId;
    String clothingNo;
    String clothingName;
    int oweCount;//欠次数
    int qty;//欠货数

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public int getOweCount() {
        return oweCount;
    }

    public int getQty() {
        return qty;
    }
}
