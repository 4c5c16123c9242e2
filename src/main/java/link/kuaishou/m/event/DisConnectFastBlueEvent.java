/*
 * Empty IEvent type with no fields, so its class alone is the message.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class DisConnectFastBlueEvent implements IEvent {
}
