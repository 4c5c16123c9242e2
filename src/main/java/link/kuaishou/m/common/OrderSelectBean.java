/*
 * Pairs two String-keyed maps of clothing entries: one holds quote page records and the other
 * holds sale order records.
 */
package link.kuaishou.m.common;

import java.io.Serializable;
import java.util.Map;

import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;

public class OrderSelectBean implements Serializable {
    Map<String, ClothingInfoPageDTO> mQuoData;
    Map<String, SaleOrderClothingDTO> mData;

    public Map<String, ClothingInfoPageDTO> getQuoData() {
        return mQuoData;
    }

    public void setQuoData(Map<String, ClothingInfoPageDTO> mQuoData) {
        // Keeps the map reference, so the caller and this bean share one map and edits through
        // either are seen by both.
        this.mQuoData = mQuoData;
    }

    public Map<String, SaleOrderClothingDTO> getData() {
        return mData;
    }

    public void setData(Map<String, SaleOrderClothingDTO> mData) {
        this.mData = mData;
    }
}
