/*
 * IEvent with no members, so its class is the whole message.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshCustomerEvent implements IEvent {
}
