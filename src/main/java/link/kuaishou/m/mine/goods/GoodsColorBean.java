/*
 * Owed SKUs of one colour of a goods, with a running total for display.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

/**
 * The owed SKUs of one colour of a goods and their total.
 */
public class GoodsColorBean {
    private String colorName;
    private List<StatisSkuDetailDTO> skuList;
    /**
     * Stored on its own and not worked out from skuList, so changing one does not update the
     * other; a caller must keep them in step.
     */
    private int sum;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public List<StatisSkuDetailDTO> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<StatisSkuDetailDTO> skuList) {
        this.skuList = skuList;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
