/*
 * Marker IEvent with no data; only its type is meaningful.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class NewOrderEvent implements IEvent {
}
