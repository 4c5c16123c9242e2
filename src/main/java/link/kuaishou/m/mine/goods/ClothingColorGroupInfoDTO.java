/*
 * Groups colors under one name, holding a list of ClothingColorDTO entries and a flag for whether
 * the whole group is selected. Plain void setters and getters; it is Serializable with a fixed
 * version id.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class ClothingColorGroupInfoDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String groupName;
    private List<ClothingColorDTO> colorList;
    //分组是否选中
    private boolean isGroupSelect;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored reference, null if setColorList was never called.
     */
    public List<ClothingColorDTO> getColorList() {
        return colorList;
    }

    public void setColorList(List<ClothingColorDTO> colorList) {
        this.colorList = colorList;
    }

    public boolean isGroupSelect() {
        return isGroupSelect;
    }

    public void setGroupSelect(boolean groupSelect) {
        isGroupSelect = groupSelect;
    }

    /**
     * The group selection flag is not included in this text.
     */
    @Override
    public String toString() {
        return "ClothingColorGroupInfoDTO{" +
                "groupName='" + groupName + '\'' +
                ", colorList=" + colorList +
                '}';
    }
}
