/*
 * Marker event with no fields; the type alone carries meaning.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshSalerEvent implements IEvent {
}
