/*
 * An IEvent pairing an int position with a boolean visable, both set through chainable setters
 * after create(); unset, they read as 0 and false.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class WidgetVisableEvent implements IEvent {
    int position;
    boolean visable;

    public int getPosition() {
        return position;
    }

    public WidgetVisableEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isVisable() {
        return visable;
    }

    /**
     * Returns this, so a sender can write create().setPosition(p).setVisable(v) as one expression.
     */
    public WidgetVisableEvent setVisable(boolean visable) {
        this.visable = visable;
        return this;
    }

    public static WidgetVisableEvent create() {
        return new WidgetVisableEvent();
    }
}
