/*
 * Mutable IEvent pairing a fromView code with the isFou flag, set through void setters that do not
 * return this.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FocusResEvent implements IEvent {
    int fromView;
    boolean isFou;

    public int getFromView() {
        return fromView;
    }

    public void setFromView(int fromView) {
        this.fromView = fromView;
    }

    public boolean isFou() {
        return isFou;
    }

    public void setFou(boolean fou) {
        isFou = fou;
    }
}
