package link.kuaishou.m.staff;

/**
 * A staff role in the role list.
 */
public class GetRoleListDTO {
    private String customerRoleId;
    private String customerRoleName;

    public String getCustomerRoleId() {
        return customerRoleId;
    }

    public String getCustomerRoleName() {
        return customerRoleName;
    }
}
