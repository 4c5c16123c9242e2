/*
 * Serializable holder for a HashMap that files lists of ClothingInitStockDTO under StockDto keys,
 * so lookups depend on how StockDto defines equals and hashCode.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class StcokDataBundle implements Serializable {


    public HashMap<StockDto, ArrayList<ClothingInitStockDTO>> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<StockDto, ArrayList<ClothingInitStockDTO>> hashMap) {
        this.hashMap = hashMap;
    }

    HashMap<StockDto, ArrayList<ClothingInitStockDTO>> hashMap;
}
