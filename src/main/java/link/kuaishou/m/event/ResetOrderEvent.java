/*
 * Event carrying an int type, chosen through create().setType(n) because the setter returns this.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class ResetOrderEvent implements IEvent {
    /**
     * Stays 0 if setType is never called, which matches neither of the two listed values.
     */
    int type; // 1开单下单 2提袋下单

    public int getType() {
        return type;
    }

    public ResetOrderEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static ResetOrderEvent create() {
        return new ResetOrderEvent();
    }
}
