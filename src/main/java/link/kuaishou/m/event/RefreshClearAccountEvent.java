/*
 * Fluent IEvent holding a fromView code, which stays 0 unless setFromView, which returns this, is
 * chained after create().
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshClearAccountEvent implements IEvent {
    int fromView;

    public int getFromView() {
        return fromView;
    }

    public RefreshClearAccountEvent setFromView(int fromView) {
        this.fromView = fromView;
        return this;
    }

    public static RefreshClearAccountEvent create() {
        return new RefreshClearAccountEvent();
    }
}
