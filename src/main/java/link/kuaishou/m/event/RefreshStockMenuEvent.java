/*
 * Fieldless event; the event type itself is the only information.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshStockMenuEvent implements IEvent {
}
