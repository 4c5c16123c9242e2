package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 客资统计页面，刷新完自己就消失
 */
public class RemoveCusStatisEvent implements IEvent {
}
