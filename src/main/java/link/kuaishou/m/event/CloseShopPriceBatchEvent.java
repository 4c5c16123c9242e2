/*
 * Field-less IEvent whose no-argument constructor does nothing.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class CloseShopPriceBatchEvent implements IEvent {
    public CloseShopPriceBatchEvent() {
        // do nothing
    }
}
