/*
 * Carries a category sales summary: the number of categories, gross profit, sales amount and
 * quantity as Numbers, three ready-made display strings, and the list of per-category
 * StatisCatetorySaleDetailDTO rows. All members are read-only through getters. Nothing here
 * derives the display strings from the Number fields, so the two can disagree if they are filled
 * inconsistently.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

/**
 * 分类 销售 统计
 */

public class StatisCategorySaleDTO implements Serializable {

    /**
     * 卖出的 商品数量
     */
    private String saleCountUI;

    /**
     * Display text for the total amount, returned unchanged by its getter.
     */
    private String totalAmountUI;

    /**
     * 毛利润
     */
    private String grossProfitUI;

    public String getSaleCountUI() {
        return saleCountUI;
    }

    public String getTotalAmountUI() {
        return totalAmountUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }


    /**
     * 类型 数
     */
    private int categoryNum;
    /**
     * 毛利润
     */
    private Number grossProfit;
    /**
     * 销售 总额
     */
    private Number totalSaleAmount;
    /**
     * 销售 总数
     */
    private Number totalSaleQty;
    /**
     * 各 分类 明细
     */
    private List<StatisCatetorySaleDetailDTO> categorySaleDetailDTOList;

    public int getCategoryNum() {
        return categoryNum;
    }

    public Number getGrossProfit() {
        return grossProfit;
    }

    public Number getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public Number getTotalSaleQty() {
        return totalSaleQty;
    }

    public List<StatisCatetorySaleDetailDTO> getCategorySaleDetailDTOList() {
        return categorySaleDetailDTOList;
    }
}
