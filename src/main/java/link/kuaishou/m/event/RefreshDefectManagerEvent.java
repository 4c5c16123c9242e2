/*
 * Empty IEvent type with no fields, so only its class matters.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshDefectManagerEvent implements IEvent {
}
