/*
 * Marker event with no fields; the type alone tells receivers what happened.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshPreEvent implements IEvent {
}
