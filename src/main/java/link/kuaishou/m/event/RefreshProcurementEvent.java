/*
 * Marker event with no fields; the type itself is the signal.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshProcurementEvent implements IEvent {

}
