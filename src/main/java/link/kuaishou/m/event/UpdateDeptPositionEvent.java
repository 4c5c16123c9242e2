/*
 * An IEvent carrying one int, passed to the constructor as data and read back through getNum; it
 * has no setter.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class UpdateDeptPositionEvent implements IEvent {
    int num;

    public int getNum() {
        return num;
    }

    public UpdateDeptPositionEvent(int data) {
        this.num = data;
    }
}
