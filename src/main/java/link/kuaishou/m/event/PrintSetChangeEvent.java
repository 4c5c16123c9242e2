/*
 * Marker IEvent with no data; only its class carries meaning.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class PrintSetChangeEvent implements IEvent {
}
