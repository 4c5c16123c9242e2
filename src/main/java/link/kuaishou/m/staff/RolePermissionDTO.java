/*
 * Represents one permission inside a role's permission group, with an openClosed int, an index, a
 * name, a remark, a type, a split item value, a string value and a template id. It implements
 * MultiItemEntity so that a multi-type list adapter can render each permission according to its
 * type.
 */
package link.kuaishou.m.staff;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RolePermissionDTO implements MultiItemEntity {
    private int openClosed;
    private int permissionIndex;
    private String permissionName;
    private String permissionRemark;
    private int permissionType;
    private String splitItemValue;
    private String stringValue;
    private String templateId;
    public int getOpenClosed() {
        return openClosed;
    }

    public void setOpenClosed(int openClosed) {
        this.openClosed = openClosed;
    }

    public int getPermissionIndex() {
        return permissionIndex;
    }

    public void setPermissionIndex(int permissionIndex) {
        this.permissionIndex = permissionIndex;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getPermissionRemark() {
        return permissionRemark;
    }

    public void setPermissionRemark(String permissionRemark) {
        this.permissionRemark = permissionRemark;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public String getSplitItemValue() {
        return splitItemValue;
    }

    public void setSplitItemValue(String splitItemValue) {
        this.splitItemValue = splitItemValue;
    }


    /**
     * Never returns null: a missing value becomes "", so callers can call String methods on the
     * result without checking it first.
     */
    public String getStringValue() {
        return stringValue == null ? "" : stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * The adapter view type is permissionType itself, so items with permissionType 2 all share the
     * layout registered for type 2. Changing permissionType therefore also changes how the item is
     * rendered.
     */
    @Override
    public int getItemType() {
        return permissionType;
    }
}
