/*
 * Same two-list shape as the colour bean, but typed to ClothingChooseTypeDTO and without an image
 * id. getList and setList reach mList, the ColorDTOList accessors reach the chosen list, and the
 * object can be passed as an IEvent.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

import link.libcore.event.IEvent;

public class ChooseCostTypeBean implements Serializable, IEvent {
    private List<ClothingChooseTypeDTO> colorDTOList; //用戶選中的列表

    public List<ClothingChooseTypeDTO> getColorDTOList() {
        return colorDTOList;
    }

    public void setColorDTOList(List<ClothingChooseTypeDTO> colorDTOList) {
        this.colorDTOList = colorDTOList;
    }

    public List<ClothingChooseTypeDTO> getList() {
        return mList;
    }

    public void setList(List<ClothingChooseTypeDTO> mList) {
        this.mList = mList;
    }

    private List<ClothingChooseTypeDTO> mList; //用戶可選中的列表
}
