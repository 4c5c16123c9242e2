/*
 * Marker event with no fields; its type alone is the signal.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshWareHouseEvent implements IEvent {
}
