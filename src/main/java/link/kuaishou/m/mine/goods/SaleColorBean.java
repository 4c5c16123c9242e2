/*
 * Groups the SkuSaleDetailDTO sale rows that share one color name, with package-private fields and
 * plain getters and setters.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class SaleColorBean {
    String colorName;
    List<SkuSaleDetailDTO> skuList;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public List<SkuSaleDetailDTO> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuSaleDetailDTO> skuList) {
        this.skuList = skuList;
    }
}
