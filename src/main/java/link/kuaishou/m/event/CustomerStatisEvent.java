package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 统计 需要刷新数据流使用
 */
public class CustomerStatisEvent implements IEvent {
    /**
     * Carries no data; the event type alone is the signal.
     */
    public CustomerStatisEvent() {
        // do nothing
    }
}
