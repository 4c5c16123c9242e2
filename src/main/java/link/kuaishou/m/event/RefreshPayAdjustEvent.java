/*
 * Event with a single dontRefresh flag: isDontRefresh returns false unless setDontRefresh(true)
 * was called.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshPayAdjustEvent implements IEvent {
    boolean dontRefresh;

    public boolean isDontRefresh() {
        return dontRefresh;
    }

    public void setDontRefresh(boolean dontRefresh) {
        this.dontRefresh = dontRefresh;
    }
}
