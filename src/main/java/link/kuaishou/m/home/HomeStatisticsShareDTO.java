/*
 * Groups four lists of HomeClothingSaleDTO under read-only getters: owe, replenish, sale and
 * new-clothing sale. It has no setters or constructor, so the lists are filled only by reflection
 * or code in this package, and any of them is null when absent.
 */
package link.kuaishou.m.home;

import java.util.List;

public class HomeStatisticsShareDTO {
    List<HomeClothingSaleDTO> clothingOweDTOList;
    List<HomeClothingSaleDTO> clothingReplenishDTOList;
    List<HomeClothingSaleDTO> clothingSaleDTOList;
    List<HomeClothingSaleDTO> newClothingSaleDTOList;

    public List<HomeClothingSaleDTO> getClothingOweDTOList() {
        return clothingOweDTOList;
    }

    public List<HomeClothingSaleDTO> getClothingReplenishDTOList() {
        return clothingReplenishDTOList;
    }

    public List<HomeClothingSaleDTO> getClothingSaleDTOList() {
        return clothingSaleDTOList;
    }

    public List<HomeClothingSaleDTO> getNewClothingSaleDTOList() {
        return newClothingSaleDTOList;
    }
}
