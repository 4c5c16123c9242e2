/*
 * Fieldless event; receivers can act only on the event type.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshQhDataEvent implements IEvent {
}
