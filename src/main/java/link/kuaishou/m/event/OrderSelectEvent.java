/*
 * Fluent IEvent holding one int type code, 0 by default, built as create().setType(n).
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class OrderSelectEvent implements IEvent {

    int type;

    public int getType() {
        return type;
    }

    public OrderSelectEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static OrderSelectEvent create(){
        return new OrderSelectEvent();
    }
}
