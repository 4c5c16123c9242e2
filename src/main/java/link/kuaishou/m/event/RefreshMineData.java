package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 刷新我的界面
 */
public class RefreshMineData implements IEvent {
}
