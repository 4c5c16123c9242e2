/*
 * Empty marker IEvent that carries no state, only its type.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FinishMainEvent implements IEvent {
}
