package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 移除客资首页
 */
public class RemoveCusHomeEvent implements IEvent {
}
