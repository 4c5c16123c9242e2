/*
 * An IEvent holding one order id string, set through a plain void setter; it is null until set.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class UnLockEvent implements IEvent {
    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
