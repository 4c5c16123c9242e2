/*
 * Carries no data; receivers react to the event type alone.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshOnlyOrderFragmentEvent implements IEvent {
}
