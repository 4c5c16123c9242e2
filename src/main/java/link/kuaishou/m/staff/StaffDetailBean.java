/*
 * Read-only detail of one staff member, exposed through getters only. The role is held both as an
 * id and as a display name.
 */
package link.kuaishou.m.staff;

import java.util.List;

/**
 * A staff member in detail: name, phone, role and the permissions given to them.
 */
public class StaffDetailBean {
    private String customerName;
    private String mobileNum;
    private String customerRoleId;
    private String customerRoleName;
    /**
     * The permission list stays null unless one was filled in, so check it before iterating.
     */
    private List<StaffPermissionBean> childPermissionDTOList;

    public String getCustomerName() {
        return customerName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getCustomerRoleId() {
        return customerRoleId;
    }

    public String getCustomerRoleName() {
        return customerRoleName;
    }

    public List<StaffPermissionBean> getChildPermissionDTOList() {
        return childPermissionDTOList;
    }
}
