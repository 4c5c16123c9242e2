/*
 * IEvent built with create() and chained setters, carrying a printId string and an int from.
 * getPrintId turns an unset or null id into an empty string, while from defaults to 0.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class BlueOpenEvent implements IEvent {
    String printId;

    public String getPrintId() {
        return printId == null ? "" : printId;
    }

    public BlueOpenEvent setPrintId(String printId) {
        this.printId = printId;
        return this;
    }

    int from;

    public int getFrom() {
        return from;
    }

    public BlueOpenEvent setFrom(int from) {
        this.from = from;
        return this;
    }

    public static BlueOpenEvent create() {
        return new BlueOpenEvent();
    }
}
