/*
 * IEvent with no members beyond the implicit default constructor.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class CloseEvent implements IEvent {
}
