/*
 * Holds the sales summary totals with a display string for each: gross profit, margin, amount and
 * quantity. Fields are package-private with getters only, so values come from code in this package
 * or from field-based mapping. Unlike most classes here, it does not implement Serializable.
 */
package link.kuaishou.m.statis;

/**
 * 客户销售信息汇总
 */
public class StatisShopSaleSumDTO {
    /***
     * 毛利额
     */
    Number grossProfit;
    /***
     * 毛利率
     */
    Number grossProfitMargin;
    /***
     * 毛利率UI
     */
    String grossProfitMarginUI;
    /***
     * 毛利额UI
     */
    String grossProfitUI;
    /***
     * 金额
     */
    Number totalAmount;
    /***
     * 金额UI
     */
    String totalAmountUI;
    /***
     * 总件数
     */
    int totalQty;
    /***
     * 总件数UI
     */
    String totalQtyUI;

    /**
     * Each getter returns its field as stored; the Number fields may be null and totalQty defaults
     * to zero.
     */
    public Number getGrossProfit() {
        return grossProfit;
    }

    public Number getGrossProfitMargin() {
        return grossProfitMargin;
    }

    public Number getTotalAmount() {
        return totalAmount;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public String getTotalQtyUI() {
        return totalQtyUI;
    }

    public String getTotalAmountUI() {
        return totalAmountUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }

    public String getGrossProfitMarginUI() {
        return grossProfitMarginUI;
    }
}
