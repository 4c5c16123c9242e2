/*
 * Stateless IEvent whose explicit constructor performs no work.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 给地址选择页面使用的
 */
public class CheckTipsEvent implements IEvent {
    public CheckTipsEvent() {
        // do nothing
    }
}
