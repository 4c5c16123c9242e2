/*
 * Carries a single cost group id, set through its only method.
 */
package link.kuaishou.m.mine.goods;

public class ClothingCostGpIdForm {
    String costGpId;

    public void setCostGpId(String costGpId) {
        this.costGpId = costGpId;
    }
}
