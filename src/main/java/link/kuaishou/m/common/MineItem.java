package link.kuaishou.m.common;

import link.libcore.event.IEvent;

/**
 * A cell of the plain "mine" menu; tapping it posts the item itself on the event bus.
 */
public class MineItem implements IEvent {
    private int id;
    private String name;
    private int resId;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
