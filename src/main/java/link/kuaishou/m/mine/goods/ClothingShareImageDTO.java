/*
 * Carries an item's name and number along with its multi-group list. All fields are
 * package-private and read through getters, with no setters here.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class ClothingShareImageDTO {
    String clothingName;
    String clothingNo;


    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public List<AddClothingMultiGroupDTO> getGroupDTOList() {
        return groupDTOList;
    }

    List<AddClothingMultiGroupDTO> groupDTOList;


}
