package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * Asks the bill lists to reload. With an id (outId for send lists) only that bill is
 * reloaded; num carries a changed count where the poster knows it.
 */
public class RefreshOrderFragmentEvent implements IEvent {
    private String id;
    private String outId;
    private int num;

    public static RefreshOrderFragmentEvent create() {
        return new RefreshOrderFragmentEvent();
    }

    public String getId() {
        return id;
    }

    public RefreshOrderFragmentEvent setId(String id) {
        this.id = id;
        return this;
    }

    public String getOutId() {
        return outId;
    }

    public RefreshOrderFragmentEvent setOutId(String outId) {
        this.outId = outId;
        return this;
    }

    public RefreshOrderFragmentEvent setNum(int num) {
        this.num = num;
        return this;
    }
}
