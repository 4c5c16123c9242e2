/*
 * IEvent holding a ClothingInfoPageForm that is set through the constructor or setter and stays
 * null when built with the empty constructor.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.libcore.event.IEvent;

public class RefreshFilterEvent implements IEvent {


    private ClothingInfoPageForm clothingInfoPageForm;

    public RefreshFilterEvent() {
    }

    public RefreshFilterEvent(ClothingInfoPageForm clothingInfoPageForm) {
        this.clothingInfoPageForm = clothingInfoPageForm;
    }

    /**
     * This is the stored object itself, not a copy, so sender and receiver see each other's
     * changes.
     */
    public ClothingInfoPageForm getClothingInfoPageForm() {
        return clothingInfoPageForm;
    }

    public void setClothingInfoPageForm(ClothingInfoPageForm clothingInfoPageForm) {
        this.clothingInfoPageForm = clothingInfoPageForm;
    }
}
