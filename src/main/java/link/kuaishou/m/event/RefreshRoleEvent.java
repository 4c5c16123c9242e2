/*
 * Event carrying a role id string, set by a void setter and null until then.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 选择角色后刷新操作主页
 */

public class RefreshRoleEvent implements IEvent {

    String roleId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

}
