package link.kuaishou.adapter;

import link.libcore.event.IEvent;

/**
 * Carries a single int as an IEvent; the value stays 0 until set.
 */
public class OrderTabEvent implements IEvent {
    int data ;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
