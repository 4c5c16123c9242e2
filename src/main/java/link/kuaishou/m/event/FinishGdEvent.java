/*
 * Field-less IEvent; receivers can only distinguish it by its class.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FinishGdEvent implements IEvent {
}
