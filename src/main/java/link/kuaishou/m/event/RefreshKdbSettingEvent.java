/*
 * Marker event with no fields; the event type is the only information.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshKdbSettingEvent implements IEvent {
}
