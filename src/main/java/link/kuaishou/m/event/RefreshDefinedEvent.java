/*
 * Marker IEvent with no data; receivers can only tell it apart by its class.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshDefinedEvent implements IEvent {
}
