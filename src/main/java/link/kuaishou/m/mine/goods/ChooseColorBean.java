/*
 * Bundles the chosen colours, the selectable colours and a clothing id in one Serializable object
 * that also implements IEvent. getList and setList work on mList, while the ColorDTOList accessors
 * work on colorDTOList. All getters return stored references, null included.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

import link.libcore.event.IEvent;

public class ChooseColorBean implements Serializable, IEvent {
    private List<ClothingChooseColorDTO> colorDTOList; //用戶選中的顏色列表

    String colorImageClothingId; //顯示圖片的款式id

    public String getColorImageClothingId() {
        return colorImageClothingId;
    }

    public void setColorImageClothingId(String colorImageClothingId) {
        this.colorImageClothingId = colorImageClothingId;
    }

    public List<ClothingChooseColorDTO> getColorDTOList() {
        return colorDTOList;
    }

    public void setColorDTOList(List<ClothingChooseColorDTO> colorDTOList) {
        this.colorDTOList = colorDTOList;
    }

    public List<ClothingChooseColorDTO> getList() {
        return mList;
    }

    public void setList(List<ClothingChooseColorDTO> mList) {
        this.mList = mList;
    }

    private List<ClothingChooseColorDTO> mList; //用戶可選中的顏色列表
}
