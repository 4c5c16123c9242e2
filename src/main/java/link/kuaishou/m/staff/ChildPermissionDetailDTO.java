/*
 * Describes one permission entry for a child customer: its id, name, group, a string value and an
 * int default value. It is built fluently from create(), with each setter returning this.
 * AddChildCustomerDTO and ModifyChildCustomerDTO each hold lists of these entries.
 */
package link.kuaishou.m.staff;

public class ChildPermissionDetailDTO {

    /**
     * Stays 0 when setDefaultValue is never called.
     */
    int defaultValue;
    String groupName;
    String permissionId;
    String permissionName;
    String stringValue;

    public static ChildPermissionDetailDTO create() {
        return new ChildPermissionDetailDTO();
    }

    public ChildPermissionDetailDTO setStringValue(String stringValue) {
        this.stringValue = stringValue;
        return this;
    }

    public ChildPermissionDetailDTO setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ChildPermissionDetailDTO setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public ChildPermissionDetailDTO setPermissionId(String permissionId) {
        this.permissionId = permissionId;
        return this;
    }

    public ChildPermissionDetailDTO setPermissionName(String permissionName) {
        this.permissionName = permissionName;
        return this;
    }
}
