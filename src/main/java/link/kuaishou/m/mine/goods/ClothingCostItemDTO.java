/*
 * One item within a cost-sharing group: group id, item id, price, name, plus default and selected
 * flags. Plain void setters; only getCostItemId alters what it returns.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

import link.libcore.util.StringUtil;

/**
 * @Description: 费用分担
 */

public class ClothingCostItemDTO implements Serializable {

    String costGpId;
    String costItemId;
    /**
     * Boxed Double; null when unset and returned as is by getCostPrice.
     */
    Double costPrice;
    String itemName;
    private boolean default_item;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isDefault_item() {
        return default_item;
    }

    public void setDefault_item(boolean default_item) {
        this.default_item = default_item;
    }

    public void setCostItemId(String costItemId) {
        this.costItemId = costItemId;
    }

    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setCostGpId(String costGpId) {
        this.costGpId = costGpId;
    }

    public String getCostGpId() {
        return costGpId;
    }

    /**
     * Falls back to an empty string whenever StringUtil.isNotEmpty rejects the stored id.
     */
    public String getCostItemId() {
        return StringUtil.isNotEmpty(costItemId) ? costItemId : "";
    }

    public Double getCostPrice() {
        return costPrice;
    }

    public String getItemName() {
        return itemName;
    }
}
