/*
 * Field-less IEvent whose explicit no-argument constructor does nothing.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 返回mainActivity
 */
public class BackMainEvent implements IEvent {

    public BackMainEvent() {
        // do nothing
    }

}
