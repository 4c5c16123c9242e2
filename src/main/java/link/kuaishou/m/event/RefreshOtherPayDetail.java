/*
 * Fieldless event; receivers can act only on the type arriving.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshOtherPayDetail implements IEvent {
}
