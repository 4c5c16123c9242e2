/*
 * Describes one staff permission entry with an id, a name, a group, a remark, an error message, an
 * int default value, a value type, split item data and a string value. It implements
 * MultiItemEntity and uses valueType as the list item type.
 */
package link.kuaishou.m.staff;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import link.libcore.util.StringUtil;

public class StaffPermissionItem implements MultiItemEntity {
    private String permissionId;
    private String permissionName;
    private String groupName;
    private String errorMsg;
    private int defaultValue;
    private String remark;
    private int valueType;
    private String splitItemValue;
    private int splitItem;
    private String stringValue;

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Returns "" in place of null, so an item on which setStringValue was never called yields an
     * empty string.
     */
    public String getStringValue() {
        return stringValue == null ? "" : stringValue;
    }

    public int getSplitItem() {
        return splitItem;
    }

    /**
     * Falls back to "" whenever StringUtil.isNotEmpty rejects the stored value, so callers never
     * get null from this getter.
     */
    public String getSplitItemValue() {
        if (StringUtil.isNotEmpty(splitItemValue))
            return splitItemValue;
        return "";
    }

    public int getValueType() {
        return valueType;
    }

    public String getRemark() {
        return remark;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }


    /**
     * valueType selects the adapter view type. It has no setter here, so it stays 0 unless the
     * field is written directly, and such items fall under view type 0.
     */
    @Override
    public int getItemType() {
        return valueType;
    }
}
