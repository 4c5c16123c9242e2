/*
 * Field-less IEvent whose class alone tells receivers what happened.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class OnDetailEvent implements IEvent {
}
