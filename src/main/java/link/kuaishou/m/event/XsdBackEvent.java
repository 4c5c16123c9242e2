/*
 * An IEvent carrying one id string, built by create() and filled by the chainable setId; id is
 * null until set.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class XsdBackEvent implements IEvent {

    String id;

    public String getId() {
        return id;
    }

    public XsdBackEvent setId(String id) {
        this.id = id;
        return this;
    }

    public static XsdBackEvent create() {
        return new XsdBackEvent();
    }
}
