/*
 * An IEvent holding two ints, from and type, set through chainable setters after create().
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class ShareModelEvent implements IEvent {
    /**
     * Package-private and defaulting to 0, so an unset value cannot be told apart from an explicit
     * 0.
     */
    int from;
    int type;

    public int getFrom() {
        return from;
    }

    public ShareModelEvent setFrom(int from) {
        this.from = from;
        return this;
    }

    public int getType() {
        return type;
    }

    public ShareModelEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static ShareModelEvent create() {
        return new ShareModelEvent();
    }
}
