/*
 * Event object holding one chosen role's id and display name; both fields stay null until their
 * setters run, so a reader should allow for null.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * The staff role picked on the role list.
 */
public class RoleChooseEvent implements IEvent {
    private String roleId;
    private String roleName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
