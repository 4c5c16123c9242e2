/*
 * Mutable IEvent wrapping a ShopPayDTO reference; getShopPayDTO returns null until setShopPayDTO
 * has been called.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.libcore.event.IEvent;

public class OpenEditorPayEvent implements IEvent {
    ShopPayDTO mShopPayDTO;

    public ShopPayDTO getShopPayDTO() {
        return mShopPayDTO;
    }

    public void setShopPayDTO(ShopPayDTO shopPayDTO) {
        mShopPayDTO = shopPayDTO;
    }
}
