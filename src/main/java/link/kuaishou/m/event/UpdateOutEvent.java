package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * A stock-out bill changed: its id and what happened to it (type).
 */
public class UpdateOutEvent implements IEvent {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
