/*
 * Fieldless event; the static create() does nothing beyond calling the constructor.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshMineDataEvent implements IEvent {

    public static RefreshMineDataEvent create() {
        return new RefreshMineDataEvent();
    }
}
