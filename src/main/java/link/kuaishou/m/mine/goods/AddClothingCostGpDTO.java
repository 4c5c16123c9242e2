/*
 * Holds the ids and names that pair a cost group with a cost item. It has setters only, so its
 * four package-private fields are read directly by code in the same package.
 */
package link.kuaishou.m.mine.goods;

public class AddClothingCostGpDTO {
    String costGpId;
    String costItemId;
    String itemName;
    String gpName;

    public void setCostItemId(String costItemId) {
        this.costItemId = costItemId;
    }

    public void setCostGpId(String costGpId) {
        this.costGpId = costGpId;
    }

    public void setGpName(String gpName) {
        this.gpName = gpName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
