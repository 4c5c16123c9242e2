/*
 * Mutable IEvent wrapping one ClothingInfoPageDTO reference. The setter stores the given object
 * itself rather than a copy, so sender and receiver share it.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.libcore.event.IEvent;

public class GoImgOrderEvent implements IEvent {
    ClothingInfoPageDTO mClothingInfoPageDTO;

    public ClothingInfoPageDTO getClothingInfoPageDTO() {
        return mClothingInfoPageDTO;
    }

    public void setClothingInfoPageDTO(ClothingInfoPageDTO clothingInfoPageDTO) {
        mClothingInfoPageDTO = clothingInfoPageDTO;
    }
}
