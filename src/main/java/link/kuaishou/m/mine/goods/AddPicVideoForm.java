/*
 * Pairs a clothing id with its image group list. The id has only a setter, while the list getter
 * returns the stored reference unchanged, null included.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class AddPicVideoForm {
    String clothingId;

    public List<AddClothingMultiGroupDTO> getGroupDTOList() {
        return groupDTOList;
    }

    List<AddClothingMultiGroupDTO> groupDTOList;

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public void setGroupDTOList(List<AddClothingMultiGroupDTO> groupDTOList) {
        this.groupDTOList = groupDTOList;
    }
}
