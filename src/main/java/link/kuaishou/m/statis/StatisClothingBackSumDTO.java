/*
 * Sums up returns across items: return and sold quantities as ints with matching display strings,
 * plus backRate and totalBackRate as doubles. All are read-only through getters and none are
 * computed here.
 */
package link.kuaishou.m.statis;

/**
 * 退货 统计 汇总
 */

public class StatisClothingBackSumDTO {

    /**
     * 退货 数
     */
    int backQty;
    /**
     * 退货 数
     */
    String backQtyUI;

    /**
     * 退货率
     */
    double backRate;

    /**
     * 出售 数量
     */
    int saleQty;
    /**
     * 出售 数量
     */
    String saleQtyUI;

    double totalBackRate;

    public int getBackQty() {
        return backQty;
    }

    public String getBackQtyUI() {
        return backQtyUI;
    }

    public double getBackRate() {
        return backRate;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public String getSaleQtyUI() {
        return saleQtyUI;
    }

    public double getTotalBackRate() {
        return totalBackRate;
    }
}
