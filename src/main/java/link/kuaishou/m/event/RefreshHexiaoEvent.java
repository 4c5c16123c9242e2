/*
 * Marker event with no fields; its type alone tells receivers what happened.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshHexiaoEvent implements IEvent {
}
