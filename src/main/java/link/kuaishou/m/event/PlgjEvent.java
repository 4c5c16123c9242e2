/*
 * Fluent IEvent holding one int order value, which is 0 until setOrder is chained after create().
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class PlgjEvent implements IEvent {
    int order;

    public int getOrder() {
        return order;
    }

    public PlgjEvent setOrder(int order) {
        this.order = order;
        return this;
    }

    public static PlgjEvent create() {
        return new PlgjEvent();
    }
}
