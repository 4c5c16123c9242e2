/*
 * An IEvent carrying a single int fixed at construction; there is no setter, so it cannot change
 * afterwards.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class ToMainFragmentEvent implements IEvent {
    int data;

    public int getData() {
        return data;
    }

    public ToMainFragmentEvent(int data) {
        this.data = data;
    }
}
