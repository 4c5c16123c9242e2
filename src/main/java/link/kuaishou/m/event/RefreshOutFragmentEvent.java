/*
 * Carries no data; the event type itself is the whole message.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshOutFragmentEvent implements IEvent {
}
