/*
 * Field-less IEvent whose class alone signals the event.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshCodeEvent implements IEvent {
}
