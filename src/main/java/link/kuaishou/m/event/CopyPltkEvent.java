/*
 * IEvent carrying one data string, stored and returned unchanged, null by default.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class CopyPltkEvent implements IEvent {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
