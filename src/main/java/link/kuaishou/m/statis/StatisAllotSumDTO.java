/*
 * Transfer summary counts held as ints that default to 0 and are readable through getters; there
 * are no setters, and StatisAllotDeptDTO extends it.
 */
package link.kuaishou.m.statis;

/**
 * 调拨统计
 * 汇总
 */

public class StatisAllotSumDTO {
    int allotNum;
    /**
     * 商品 数量
     */
    int clothingNum;
    /**
     * 总 调拨数
     */
    int totalQty;

    public int getAllotNum() {
        return allotNum;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public int getTotalQty() {
        return totalQty;
    }

}
