/*
 * An event with no fields; posting an instance is the whole signal.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class WxPaySuccessEvent implements IEvent {
    public WxPaySuccessEvent() {
    }
}
