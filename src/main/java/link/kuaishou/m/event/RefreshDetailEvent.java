/*
 * Field-less IEvent whose type alone carries the signal.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshDetailEvent implements IEvent {
}
