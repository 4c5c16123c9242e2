package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 货品统计页面，刷新完自己就消失
 */
public class RemoveGoodsStatisEvent implements IEvent {
}
