/*
 * Carries no data; the event type is the only information sent.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RemoveCusDataEvent implements IEvent {
}
