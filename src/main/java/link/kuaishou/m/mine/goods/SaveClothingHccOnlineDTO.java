/*
 * Carries one clothing id together with its list of ClothingHccOnlineDTO entries, each written
 * through a plain setter.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class SaveClothingHccOnlineDTO {

    private String clothingId;

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    private List<ClothingHccOnlineDTO> clothingHccOnlineDTOList;

    public void setClothingHccOnlineDTOList(List<ClothingHccOnlineDTO> clothingHccOnlineDTOList) {
        this.clothingHccOnlineDTOList = clothingHccOnlineDTOList;
    }

}
