/*
 * Fluent IEvent with the same single int type code as OrderSelectEvent, but declared as a separate
 * class, with create() and a chained setter.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class OrderSelectFromHomeEvent implements IEvent {

    int type;

    public int getType() {
        return type;
    }

    public OrderSelectFromHomeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static OrderSelectFromHomeEvent create(){
        return new OrderSelectFromHomeEvent();
    }
}
