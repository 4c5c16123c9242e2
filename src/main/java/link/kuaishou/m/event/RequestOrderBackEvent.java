/*
 * Fieldless event; receivers react to the event type alone.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RequestOrderBackEvent implements IEvent {
}
