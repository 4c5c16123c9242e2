/*
 * Groups a list of SKU details under one color name, with a plain getter and setter for each.
 */
package link.kuaishou.m.statis;

import java.util.List;

/**
 * 按颜色分组的 sku 列表
 */
public class KcColorBean {

    String colorName;
    List<StatisSkuDetailDTO> skuList;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public List<StatisSkuDetailDTO> getSkuList() {
        return skuList;
    }

    /**
     * Stores the list as passed, without copying it, so later changes to that list show through
     * getSkuList.
     */
    public void setSkuList(List<StatisSkuDetailDTO> skuList) {
        this.skuList = skuList;
    }
}
