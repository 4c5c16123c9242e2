package link.kuaishou.m.statis;

/**
 * A member (salesman) of a shop; an empty id means all.
 */
public class ShopMemberDTO {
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
