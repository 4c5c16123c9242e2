/*
 * Groups RolePermissionDTO items under a group name, a remark and an index. Only isAllSelect can
 * be changed through the methods here; every other field has a getter and nothing else.
 */
package link.kuaishou.m.staff;

import java.util.List;

public class RolePermissionGroupDTO {
    /**
     * Starts true for each new instance, rather than false, until setAllSelect changes it.
     */
    boolean isAllSelect = true;
    int groupIndex;
    String permissionGroup;
    String permissionGroupRemark;
    List<RolePermissionDTO> rolePermissionDTOList;

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getPermissionGroup() {
        return permissionGroup;
    }

    public String getPermissionGroupRemark() {
        return permissionGroupRemark;
    }

    public List<RolePermissionDTO> getRolePermissionDTOList() {
        return rolePermissionDTOList;
    }
}
