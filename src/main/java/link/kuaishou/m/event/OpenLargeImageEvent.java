/*
 * Mutable IEvent wrapping a ClothingInfoPageDTO reference, with the same shape as GoImgOrderEvent
 * but as a separate type. The setter keeps the caller's object rather than a copy.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.libcore.event.IEvent;

public class OpenLargeImageEvent implements IEvent {

    ClothingInfoPageDTO mClothingInfoPageDTO;

    public ClothingInfoPageDTO getClothingInfoPageDTO() {
        return mClothingInfoPageDTO;
    }

    public void setClothingInfoPageDTO(ClothingInfoPageDTO clothingInfoPageDTO) {
        mClothingInfoPageDTO = clothingInfoPageDTO;
    }
}
