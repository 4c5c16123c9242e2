/*
 * IEvent carrying one orderId string, null until setOrderId stores it.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class ClearDataEvent implements IEvent {
    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
