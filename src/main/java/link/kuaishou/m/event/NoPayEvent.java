/*
 * Fluent IEvent holding only a from_view code, which is 0 by default; create() and the chained
 * setter build it.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class NoPayEvent implements IEvent {
    int from_view;

    public int getFrom_view() {
        return from_view;
    }

    public NoPayEvent setFrom_view(int from_view) {
        this.from_view = from_view;
        return this;
    }

    public static NoPayEvent create() {
        return new NoPayEvent();
    }
}
