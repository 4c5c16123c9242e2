/*
 * Marker event with no fields; the type itself carries the meaning.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RemoveCommCloseEvent implements IEvent {
}
