/*
 * An IEvent carrying one text value, built with create() and filled by the chainable setSysTxt.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class SetSysEvent implements IEvent {
    private String sysTxt;

    public String getSysTxt() {
        return sysTxt;
    }

    /**
     * Returns this, so creation and setting fit in one expression; sysTxt stays null until set.
     */
    public SetSysEvent setSysTxt(String sysTxt) {
        this.sysTxt = sysTxt;
        return this;
    }
    public static SetSysEvent create(){
        return new SetSysEvent();
    }
}
