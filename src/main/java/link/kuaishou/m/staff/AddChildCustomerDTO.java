/*
 * Collects the data for adding a child customer under a master customer: a name, a role id, an
 * account status, a token and a database name, plus a list of ChildPermissionDetailDTO entries. It
 * has only setters, so other code reads the package-private fields directly.
 */
package link.kuaishou.m.staff;

import java.util.List;

public class AddChildCustomerDTO {

    String customerName;
    String masterCustomerId;
    List<ChildPermissionDetailDTO> permissionDetailDTOList;
    String shotDbName;
    String token;
    String customerRoleId;
    /**
     * This is a primitive int, so it is 0 until setAccountStatus is called.
     */
    int accountStatus;

    public void setCustomerRoleId(String customerRoleId) {
        this.customerRoleId = customerRoleId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setShotDbName(String shotDbName) {
        this.shotDbName = shotDbName;
    }

    public void setMasterCustomerId(String masterCustomerId) {
        this.masterCustomerId = masterCustomerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setPermissionDetailDTOList(List<ChildPermissionDetailDTO> permissionDetailDTOList) {
        this.permissionDetailDTOList = permissionDetailDTOList;
    }
}
