/*
 * Holds a single customer name string with a plain getter and setter.
 */
package link.kuaishou.m.mine.shops;

public class ChangeCusNameForm {

    String customerName;

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

}
