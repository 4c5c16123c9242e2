/*
 * Marker event with no fields; the type alone is the signal.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshOtherListEvent implements IEvent {
}
