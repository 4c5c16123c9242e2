/*
 * Holds one category's sales line: gross profit and sale amount as primitive doubles, sale count
 * and quantity as ints, cost amount and margin as Numbers, the category name, an order date and
 * four display strings. StatisCatetorySaleDetailComparator reads the primitive fields, which are
 * never null and default to 0. Only the numeric and date fields have setters; categoryItem and the
 * display strings are read-only here.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisCatetorySaleDetailDTO implements Serializable {
    /**
     * A double rather than a Number, so sorting by profit needs no null check or unboxing.
     */
    private double grossProfit;

    /**
     * 毛利率
     */
    private Number grossProfitMargin;

    /**
     * 毛利率
     */
    private String grossProfitMarginUI;

    /**
     * 成本 总额
     */
    private Number costAmount;
    /**
     * 日期
     */
    private String orderDate;
    /**
     * 销售 额
     */
    private double saleAmount;

    /**
     * 卖出的 商品数量
     */
    private String saleCountUI;

    private String totalAmountUI;

    /**
     * 毛利润
     */
    private String grossProfitUI;
    /**
     * 这个 分类 下的 交易 数量
     */
    private int saleCount;
    /**
     * 总 销售数
     */
    private int saleQty;
    /**
     * 这个 分类 名字
     */
    private String categoryItem;

    public String getTotalAmountUI() {
        return totalAmountUI;
    }

    public String getSaleCountUI() {
        return saleCountUI;
    }

    public String getCategoryItem() {
        return categoryItem;
    }

    public String getGrossProfitMarginUI() {
        return grossProfitMarginUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }

    public Number getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(Number costAmount) {
        this.costAmount = costAmount;
    }

    public double getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(double grossProfit) {
        this.grossProfit = grossProfit;
    }

    /**
     * The margin is stored as supplied; it is not computed here from grossProfit and saleAmount.
     */
    public Number getGrossProfitMargin() {
        return grossProfitMargin;
    }

    public void setGrossProfitMargin(Number grossProfitMargin) {
        this.grossProfitMargin = grossProfitMargin;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(double saleAmount) {
        this.saleAmount = saleAmount;
    }

    /**
     * saleCount is the trade count for the category, kept apart from saleQty, the quantity the
     * comparator sorts on by default.
     */
    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    @Override
    public String toString() {
        // The text is labelled StatisTrendSaleDetailDTO and omits categoryItem and the four
        // display strings.
        return "StatisTrendSaleDetailDTO{" +
            "costAmount=" + costAmount +
            ", grossProfit=" + grossProfit +
            ", grossProfitMargin=" + grossProfitMargin +
            ", orderDate='" + orderDate + '\'' +
            ", saleAmount=" + saleAmount +
            ", saleCount=" + saleCount +
            ", saleQty=" + saleQty +
            '}';
    }
}
