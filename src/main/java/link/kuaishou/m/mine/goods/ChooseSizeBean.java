/*
 * Serializable wrapper around one list of size entries, read and replaced through getList and
 * setList; the list starts null.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class ChooseSizeBean implements Serializable {
    public List<ClothingChooseSizeDTO> getList() {
        return mList;
    }

    public void setList(List<ClothingChooseSizeDTO> mList) {
        this.mList = mList;
    }

    private List<ClothingChooseSizeDTO> mList;
}
