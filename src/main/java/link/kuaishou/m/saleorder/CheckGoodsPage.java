/*
 * Generic read-only result pairing three int counts with a PageInfo page of T; the counts are
 * stored independently, so nothing here guarantees they add up.
 */
package link.kuaishou.m.saleorder;

import link.kuaishou.m.common.PageInfo;

public class CheckGoodsPage<T> {

    int alreadyQty;
    int notQty;
    int totalQty;
    PageInfo<T> stockCheckClothingInfoPage;

    public int getAlreadyQty() {
        return alreadyQty;
    }

    public int getNotQty() {
        return notQty;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public PageInfo<T> getStockCheckClothingInfoPage() {
        return stockCheckClothingInfoPage;
    }
}
