package link.kuaishou.m.statis;

/**
 * A shop member (operator) in the filters; an empty id means all.
 */
public class MemberListDTO {
    private String customerId;
    private String customerName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
