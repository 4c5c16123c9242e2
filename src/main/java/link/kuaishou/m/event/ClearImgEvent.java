/*
 * Stateless IEvent; its no-argument constructor does nothing.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 删除图片事件
 */
public class ClearImgEvent implements IEvent {

    public ClearImgEvent() {
        // do nothing
    }

}
