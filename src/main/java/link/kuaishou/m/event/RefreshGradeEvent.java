/*
 * Fieldless event; a receiver learns nothing beyond the fact it arrived.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshGradeEvent implements IEvent {
}
