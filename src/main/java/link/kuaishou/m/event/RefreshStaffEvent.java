package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 编辑员工，添加员工后刷新员工列表
 */

public class RefreshStaffEvent implements IEvent {
}
