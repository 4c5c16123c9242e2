/*
 * Empty IEvent with no fields, so only its type carries meaning.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class AddPayEvent implements IEvent {
}
