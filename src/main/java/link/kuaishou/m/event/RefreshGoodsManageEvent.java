/*
 * Event with one boolean flag, false until setRefresh is called, read through isRefresh.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshGoodsManageEvent implements IEvent {
    boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

}
