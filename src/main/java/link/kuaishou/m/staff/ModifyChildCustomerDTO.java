package link.kuaishou.m.staff;

import java.util.List;

/**
 * Holds the changes for an existing child customer: its id, name, role id, account status and a
 * list of ChildPermissionDetailDTO. Unlike AddChildCustomerDTO, it carries no token, database name
 * or master customer id.
 */
public class ModifyChildCustomerDTO {

    String customerId;
    String customerName;
    List<ChildPermissionDetailDTO> childPermissionDetailDTOList;
    String customerRoleId;
    /**
     * Defaults to 0 if it is never set.
     */
    int accountStatus;

    public void setCustomerRoleId(String customerRoleId) {
        this.customerRoleId = customerRoleId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setChildPermissionDetailDTOList(List<ChildPermissionDetailDTO> childPermissionDetailDTOList) {
        this.childPermissionDetailDTOList = childPermissionDetailDTOList;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

}
