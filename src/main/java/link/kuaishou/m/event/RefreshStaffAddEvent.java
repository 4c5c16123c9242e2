/*
 * Event carrying one phone string, set through a void setter and null until then.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 添加员工刷新列表
 */

public class RefreshStaffAddEvent implements IEvent {

    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
