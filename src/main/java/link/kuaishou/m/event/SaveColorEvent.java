/*
 * Fieldless event; create() is only shorthand for calling the constructor.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class SaveColorEvent implements IEvent {

    public static SaveColorEvent create() {
        return new SaveColorEvent();
    }

}
