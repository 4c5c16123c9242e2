/*
 * Fieldless event; receivers can respond only to the type arriving.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RemoveDataListEvent implements IEvent {
}
