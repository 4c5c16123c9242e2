/*
 * IEvent holding a ClothingInfoPageForm, which can be given to the one-argument constructor, set
 * later, or left null by the empty constructor.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.libcore.event.IEvent;

public class RefreshFactoryBatchEvent implements IEvent {


    private ClothingInfoPageForm clothingInfoPageForm;

    public RefreshFactoryBatchEvent() {
    }

    public RefreshFactoryBatchEvent(ClothingInfoPageForm clothingInfoPageForm) {
        this.clothingInfoPageForm = clothingInfoPageForm;
    }

    /**
     * This is the sender's own form object, so a receiver that mutates it also changes what the
     * sender holds.
     */
    public ClothingInfoPageForm getClothingInfoPageForm() {
        return clothingInfoPageForm;
    }

    public void setClothingInfoPageForm(ClothingInfoPageForm clothingInfoPageForm) {
        this.clothingInfoPageForm = clothingInfoPageForm;
    }
}
