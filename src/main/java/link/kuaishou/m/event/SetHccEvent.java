package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * A value set on the small-program setting page: which setting (type) and its number.
 */
public class SetHccEvent implements IEvent {
    private int type;
    private int num;

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
