package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 刷新微信二维码被扫描
 */
public class RefreshWxPayEvent implements IEvent {
}
