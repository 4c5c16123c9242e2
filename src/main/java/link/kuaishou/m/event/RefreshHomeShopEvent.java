/*
 * Carries no data; receivers react only to the event type arriving.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshHomeShopEvent implements IEvent {
}
