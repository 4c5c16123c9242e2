/*
 * Fluent IEvent carrying a print id; getPrintId turns an unset or null id into an empty string.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class OrderPrintIdEvent implements IEvent {
    String printId;

    public String getPrintId() {
        return printId == null ? "" : printId;
    }

    public OrderPrintIdEvent setPrintId(String printId) {
        this.printId = printId;
        return this;
    }

    public static OrderPrintIdEvent create() {
        return new OrderPrintIdEvent();
    }
}
