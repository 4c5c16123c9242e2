/*
 * IEvent with no members; its class is the whole message.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FinishSalesDetailEvent implements IEvent {
}
