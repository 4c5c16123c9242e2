/*
 * Groups the pre-order SKU detail rows that belong to one color name; both fields are
 * package-private and exposed through plain getters and setters.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class PreColorBean {
    String colorName;
    List<SkuPreOrderDetailDTO> skuList;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public List<SkuPreOrderDetailDTO> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuPreOrderDetailDTO> skuList) {
        this.skuList = skuList;
    }
}
