/*
 * Carries no data; the event type itself is the whole signal.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshGdEvent implements IEvent {
}
