package link.kuaishou.m.mine.stock;

import java.util.List;

/**
 * Pairs a stock check id with a list of per-SKU result beans; checkId can only be read here, while
 * the list can be both read and replaced.
 */
public class StockCheckErrorBean {
    String checkId;

    List<CheckStockReturnBean> skuStockDTOList;

    public String getCheckId() {
        return checkId;
    }

    public List<CheckStockReturnBean> getSkuStockDTOList() {
        return skuStockDTOList;
    }

    public void setSkuStockDTOList(List<CheckStockReturnBean> skuStockDTOList) {
        this.skuStockDTOList = skuStockDTOList;
    }
}
