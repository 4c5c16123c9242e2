/*
 * Holds only a customer role id, with a getter and a setter.
 */
package link.kuaishou.m.staff;

public class GetRoleForm {
    String customerRoleId;

    public String getCustomerRoleId() {
        return customerRoleId;
    }

    public void setCustomerRoleId(String customerRoleId) {
        this.customerRoleId = customerRoleId;
    }
}
