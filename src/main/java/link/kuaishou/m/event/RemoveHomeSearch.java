package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 移除首页搜索界面
 */
public class RemoveHomeSearch implements IEvent {
}
