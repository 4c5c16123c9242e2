/*
 * Fluent IEvent carrying one int type code; create() returns a fresh instance whose type is 0
 * until setType is chained.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class OrderDataRefresh implements IEvent {
    int type;

    public int getType() {
        return type;
    }

    public OrderDataRefresh setType(int type) {
        this.type = type;
        return this;
    }
    public static OrderDataRefresh create(){
        return new OrderDataRefresh();
    }
}
