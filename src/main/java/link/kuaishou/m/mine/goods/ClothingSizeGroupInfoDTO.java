/*
 * Groups a named set of ClothingSizeDTO entries with a group-level selection flag, all through
 * plain getters and setters.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class ClothingSizeGroupInfoDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ClothingSizeDTO> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<ClothingSizeDTO> sizeList) {
        this.sizeList = sizeList;
    }

    public boolean isGroupSelect() {
        return isGroupSelect;
    }

    /**
     * Stored on its own. Setting it does not change the isSelect flag of any size in sizeList, so
     * callers must update those separately.
     */
    public void setGroupSelect(boolean groupSelect) {
        isGroupSelect = groupSelect;
    }

    private boolean isGroupSelect;
    private List<ClothingSizeDTO> sizeList;

    /**
     * Its output is labelled ClothingSizeGroupDTO rather than with this class's name, and it
     * leaves out isGroupSelect.
     */
    @Override
    public String toString() {
        return "ClothingSizeGroupDTO{" +
                "groupName='" + groupName + '\'' +
                ", sizeList=" + sizeList +
                '}';
    }
}
