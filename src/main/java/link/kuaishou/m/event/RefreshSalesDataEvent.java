/*
 * Fieldless event; receivers react only to the event type.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshSalesDataEvent implements IEvent {
}
