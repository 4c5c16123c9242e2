/*
 * Stateless IEvent whose no-argument constructor does nothing.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 删除档差
 */
public class DeleteGradeEvent implements IEvent {
    public DeleteGradeEvent() {
        // do nothing
    }

}
