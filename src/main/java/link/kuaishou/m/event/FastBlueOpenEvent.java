/*
 * Fluent IEvent carrying a print id and an int from code, built with create() and chained setters.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FastBlueOpenEvent implements IEvent {
    String printId;
    int from;

    public String getPrintId() {
        // A null print id reads back as an empty string, so callers need no null check.
        return printId==null?"":printId;
    }

    public FastBlueOpenEvent setPrintId(String printId) {
        this.printId = printId;
        return this;
    }

    public int getFrom() {
        return from;
    }

    public FastBlueOpenEvent setFrom(int from) {
        this.from = from;
        return this;
    }

    public static FastBlueOpenEvent create(){
        return new FastBlueOpenEvent();
    }
}
