/*
 * Marker event with no fields; receivers act on its type alone.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class SaveSizeEvent implements IEvent {
}
