/*
 * Holds only a customer id, exposed through a getter with no setter.
 */
package link.kuaishou.m.staff;

public class StaffAddSuccessData {

    String customerId;

    public String getCustomerId() {
        return customerId;
    }
}
