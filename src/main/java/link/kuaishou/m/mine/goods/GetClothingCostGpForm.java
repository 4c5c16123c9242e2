/*
 * Fluent request holding a single showItem int, created by create() and set through a chaining
 * setter.
 */
package link.kuaishou.m.mine.goods;

public class GetClothingCostGpForm {

    /**
     * showItem: 0
     */

    int showItem;

    public GetClothingCostGpForm setShowItem(int showItem) {
        this.showItem = showItem;
        return this;
    }

    public static GetClothingCostGpForm create() {
        return new GetClothingCostGpForm();
    }
}
