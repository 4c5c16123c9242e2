/*
 * IEvent carrying a ClothingInfoPageForm, either passed to the constructor or set afterwards; the
 * no-argument constructor leaves it null.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.libcore.event.IEvent;

public class RefreshBarSearchEvent implements IEvent {


    private ClothingInfoPageForm clothingInfoPageForm;

    public RefreshBarSearchEvent() {
    }

    public RefreshBarSearchEvent(ClothingInfoPageForm clothingInfoPageForm) {
        this.clothingInfoPageForm = clothingInfoPageForm;
    }

    /**
     * Returns the same form object the sender gave rather than a copy, so changes made by either
     * side are shared.
     */
    public ClothingInfoPageForm getClothingInfoPageForm() {
        return clothingInfoPageForm;
    }

    public void setClothingInfoPageForm(ClothingInfoPageForm clothingInfoPageForm) {
        this.clothingInfoPageForm = clothingInfoPageForm;
    }
}
