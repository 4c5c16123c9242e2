/*
 * Read-only row of the staff list, with getters only; its values come filled in from outside.
 */
package link.kuaishou.m.staff;

/**
 * A row of the staff list (accountStatus 1 = enabled).
 */
public class StaffBean {
    private String customerId;
    private String customerName;
    private String mobileNum;
    /**
     * The last login time is kept as text and is never parsed here.
     */
    private String lastLoginTime;
    private int accountStatus;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getAccountStatus() {
        return accountStatus;
    }
}
