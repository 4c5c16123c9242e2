/*
 * Marker event with no fields; receivers can act only on its type.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshFromSalesEvent implements IEvent {
}
