/*
 * An IEvent carrying one int tab, set through the chainable setTab after create(); an unset tab
 * reads as 0.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class TabControlVisiableEvent implements IEvent {

    int tab;

    public int getTab() {
        return tab;
    }

    public TabControlVisiableEvent setTab(int tab) {
        this.tab = tab;
        return this;
    }

    public static TabControlVisiableEvent create() {
        return new TabControlVisiableEvent();
    }
}
