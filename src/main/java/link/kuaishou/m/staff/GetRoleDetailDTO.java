/*
 * Holds a role's id, name, remark and index, together with its permission groups. The groups are a
 * list of RolePermissionGroupDTO, and each group in turn holds RolePermissionDTO items.
 */
package link.kuaishou.m.staff;

import java.util.List;

public class GetRoleDetailDTO {
    private String customerRoleId;
    private String customerRoleName;
    private String remark;
    private int roleIndex;
    /**
     * This list has a getter but no setter, so it stays null unless the field is written directly;
     * iterating it when it was never filled throws a NullPointerException.
     */
    List<RolePermissionGroupDTO> rolePermissionGroupDTOList;

    public List<RolePermissionGroupDTO> getRolePermissionGroupDTOList() {
        return rolePermissionGroupDTOList;
    }

    public String getCustomerRoleId() {
        return customerRoleId;
    }

    public void setCustomerRoleId(String customerRoleId) {
        this.customerRoleId = customerRoleId;
    }

    public String getCustomerRoleName() {
        return customerRoleName;
    }

    public void setCustomerRoleName(String customerRoleName) {
        this.customerRoleName = customerRoleName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRoleIndex() {
        return roleIndex;
    }

    public void setRoleIndex(int roleIndex) {
        this.roleIndex = roleIndex;
    }
}
