package link.kuaishou.m.event;

import link.libcore.event.IEvent;

//销售单/订单,退休限制事件，返回单页面，退单页面
public class AddBackInEvent implements IEvent {
}
