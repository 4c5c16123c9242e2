/*
 * Fieldless event; receivers react only to the event type arriving.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshPreOrderEvent implements IEvent {

}
