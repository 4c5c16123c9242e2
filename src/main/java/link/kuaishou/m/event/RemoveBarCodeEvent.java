/*
 * Fieldless event; receivers act on the event type alone.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RemoveBarCodeEvent implements IEvent {
}
