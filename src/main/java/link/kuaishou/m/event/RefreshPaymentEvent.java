package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 刷新付款记录
 */

public class RefreshPaymentEvent implements IEvent {
}
