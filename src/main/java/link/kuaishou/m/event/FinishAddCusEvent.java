/*
 * Empty IEvent type whose class alone signals the event; it holds no data.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FinishAddCusEvent implements IEvent {
}
