/*
 * Stateless IEvent; the explicit constructor exists but performs no work.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 关闭波段鱼列表
 */
public class ClosePltkListEvent implements IEvent {
    public ClosePltkListEvent() {
        // do nothing
    }

}
