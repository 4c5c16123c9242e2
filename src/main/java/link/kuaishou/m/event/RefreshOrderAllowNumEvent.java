/*
 * Event carrying one id string, built as create().setId(id) because the setter returns this.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshOrderAllowNumEvent implements IEvent {
    String id;

    /**
     * Returns null if setId was never called.
     */
    public String getId(){
        return id;
    }

    public RefreshOrderAllowNumEvent setId(String id) {
        this.id = id;
        return this;
    }

    public static RefreshOrderAllowNumEvent create() {
        return new RefreshOrderAllowNumEvent();
    }
}
