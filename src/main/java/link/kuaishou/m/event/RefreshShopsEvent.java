/*
 * Carries no data; the event type is the whole signal.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshShopsEvent implements IEvent {
}
