/*
 * Serializable wrapper around a list of MasterShopCategroyDTO.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsPriceSelectData implements Serializable {


    private List<MasterShopCategroyDTO> data; // 模型对象集合

    /**
     * Null yields a new empty list that is not stored, so adding to it leaves data null.
     */
    public List<MasterShopCategroyDTO> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<MasterShopCategroyDTO> data) {
        this.data = data;
    }
}
