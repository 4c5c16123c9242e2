/*
 * Fluent IEvent carrying a string id and a boxed printType, filled through create() and chained
 * setters.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshAllowNumEvent implements IEvent {
    String id;
    /**
     * Defaults to 2 rather than null. As an Integer it can still be set to null, and unboxing that
     * null throws NullPointerException.
     */
    private Integer printType = 2;

    public String getId() {
        return id;
    }

    public RefreshAllowNumEvent setId(String id) {
        this.id = id;
        return this;
    }

    public static RefreshAllowNumEvent create() {
        return new RefreshAllowNumEvent();
    }

    public Integer getPrintType() {
        return printType;
    }

    public RefreshAllowNumEvent setPrintType(Integer printType) {
        this.printType = printType;
        return this;
    }
}
