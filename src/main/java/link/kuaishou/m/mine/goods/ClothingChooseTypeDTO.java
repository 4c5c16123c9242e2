/*
 * Describes one selectable cost-sharing item: group id, item id, price, name and a selected flag.
 * Setters return this for chaining from create().
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

/**
 * @Description: 费用分担
 */

public class ClothingChooseTypeDTO implements Serializable {

    /**
     * These four fields have package access, while isSelect is private.
     */
    String costGpId;
    String costItemId;
    /**
     * Boxed Double, so an unset price is null and getCostPrice returns it unchanged; callers that
     * unbox must handle that.
     */
    Double costPrice;
    String itemName;
    private boolean isSelect;

    public String getCostGpId() {
        return costGpId;
    }

    public String getCostItemId() {
        return costItemId;
    }

    public Double getCostPrice() {
        return costPrice;
    }

    public String getItemName() {
        return itemName;
    }

    public ClothingChooseTypeDTO setCostGpId(String costGpId) {
        this.costGpId = costGpId;
        return this;
    }

    public ClothingChooseTypeDTO setCostItemId(String costItemId) {
        this.costItemId = costItemId;
        return this;
    }

    public ClothingChooseTypeDTO setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
        return this;
    }

    public ClothingChooseTypeDTO setItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter name differs from the field, so no this prefix is needed.
     */
    public ClothingChooseTypeDTO setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public static ClothingChooseTypeDTO create(){
        return new ClothingChooseTypeDTO();
    }
}
