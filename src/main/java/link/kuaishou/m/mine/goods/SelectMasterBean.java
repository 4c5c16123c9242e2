/*
 * Serializable wrapper around a list of MasterShopCategroyDTO shops, accessed through getList and
 * setList rather than accessors named after the field.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class SelectMasterBean implements Serializable {
    List<MasterShopCategroyDTO> mList;

    public List<MasterShopCategroyDTO> getList() {

        return mList;
    }

    public void setList(List<MasterShopCategroyDTO> list) {
        mList = list;
    }
}
