/*
 * Holds one shop's sales line: cost, sales amount and quantity, gross profit and margin, display
 * strings for most of these numbers, the shop's identity, a selection flag, a kds marker and a
 * list of customer sales entries. The display strings have getters but no setters, so they stay
 * null unless filled outside the setters. The customer list getter never returns null.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户销售信息
 */
public class StatisShopSaleDetailDTO implements Serializable {
    /***
     * 销售成本
     */
    private Number costAmount;
    /***
     * 毛利率
     */
    private Number grossProfitMargin;
    /***
     * 毛利率UI
     */
    private String grossProfitMarginUI;
    /***
     * 毛利额
     */
    private Number grossProfit;
    /***
     * 毛利额UI
     */
    private String grossProfitUI;

    /***
     * 销售金额
     */
    private Number saleAmount;
    /***
     * 销售金额UI
     */
    private String saleAmountUI;
    /***
     * 销售件数
     */
    private int saleQty;
    /***
     * 销售件数UI
     */
    private String saleQtyUI;
    /***
     * 店铺id
     */
    private String shopId;
    /***
     * 店铺名
     */
    private String shopName;
    /***
     * 是否选中
     */
    private boolean shopSelect;
    /***
     * 到前台时 kds不为0会显示一个小圆点
     */
    private int kds;

    /**
     * Returned unchanged; the class puts no range on kds, so any int, negative included, is stored
     * and read back.
     */
    public int getKds() {
        return kds;
    }

    public void setKds(int kds) {
        this.kds = kds;
    }

    /**
     * Defaults to false; the flag is mutable state, so a shared instance carries the same
     * selection to every view that holds it.
     */
    public boolean isShopSelect() {
        return shopSelect;
    }

    public void setShopSelect(boolean shopSelect) {
        this.shopSelect = shopSelect;
    }

    /***
     * 客户销售信息
     */
    private List<StatisCustomerSaleDTO> statisCustomerSaleDTOList ;

    /**
     * This and the next three display getters have no matching setters in this class, so their
     * values stay null unless a field-based deserializer fills them.
     */
    public String getSaleQtyUI() {
        return saleQtyUI;
    }

    public String getSaleAmountUI() {
        return saleAmountUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }

    public String getGrossProfitMarginUI() {
        return grossProfitMarginUI;
    }

    /**
     * costAmount, grossProfit, grossProfitMargin and saleAmount are Number objects that may be
     * null; no method here derives profit or margin from sales and cost.
     */
    public Number getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(Number costAmount) {
        this.costAmount = costAmount;
    }

    public Number getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(Number grossProfit) {
        this.grossProfit = grossProfit;
    }

    public Number getGrossProfitMargin() {
        return grossProfitMargin;
    }
    public void setGrossProfitMargin(Number grossProfitMargin) {
        this.grossProfitMargin = grossProfitMargin;
    }


    public Number getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Number saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Returns a new empty ArrayList when the field is null and does not store it, so items added
     * to that result are lost and each such call gives a different list; once a list is set, the
     * same reference comes back.
     */
    public List<StatisCustomerSaleDTO> getStatisCustomerSaleDTOList() {
        return statisCustomerSaleDTOList ==null?new ArrayList<>() : statisCustomerSaleDTOList ;
    }

    public void setStatisCustomerSaleDTOList(List<StatisCustomerSaleDTO> statisCustomerSaleDTOList) {
        this.statisCustomerSaleDTOList = statisCustomerSaleDTOList;
    }

    /**
     * Reads the field directly, so an unset customer list prints as null even though the getter
     * would give an empty list; the display strings, kds and the selection flag are left out.
     */
    @Override
    public String toString() {
        return "StatisShopSaleDetailDTO{" +
                "costAmount=" + costAmount +
                ", grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", saleAmount=" + saleAmount +
                ", saleQty=" + saleQty +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", statisCustomerSaleDTOList=" + statisCustomerSaleDTOList +
                '}';
    }
}
