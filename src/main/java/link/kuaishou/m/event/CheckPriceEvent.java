/*
 * Field-less IEvent; only its type and a no-op constructor exist.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class CheckPriceEvent implements IEvent {
    public CheckPriceEvent() {
        // do nothing
    }
}
