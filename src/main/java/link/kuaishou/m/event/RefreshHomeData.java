package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 刷新首页
 */
public class RefreshHomeData implements IEvent {
}
