/*
 * Models a cost-sharing group: its id, name, list of cost items, a price total and a
 * group-selected flag. allPrice is stored only through its setter and is not computed from the
 * items in this class.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 费用分担组
 */

public class ClothingCostGpDTO implements Serializable {

    List<ClothingCostItemDTO> clothingCostItemDTOList;
    String costGpId;
    String gpName;

    public void setCostGpId(String costGpId) {
        this.costGpId = costGpId;
    }

    public void setGpName(String gpName) {
        this.gpName = gpName;
    }

    public boolean isGroupSelect() {
        return isGroupSelect;
    }

    public void setGroupSelect(boolean groupSelect) {
        isGroupSelect = groupSelect;
    }

    //费用求和
    double allPrice;
    //组选中
    boolean isGroupSelect;

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public void setClothingCostItemDTOList(List<ClothingCostItemDTO> clothingCostItemDTOList) {
        this.clothingCostItemDTOList = clothingCostItemDTOList;
    }

    /**
     * When no list was set, each call returns a new empty ArrayList, so items added to it are lost
     * unless the list is passed back through the setter.
     */
    public List<ClothingCostItemDTO> getClothingCostItemDTOList() {
        return clothingCostItemDTOList == null ? new ArrayList<>() : clothingCostItemDTOList;
    }

    public String getCostGpId() {
        return costGpId;
    }

    public String getGpName() {
        return gpName;
    }
}
