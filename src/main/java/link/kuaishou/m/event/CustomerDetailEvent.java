/*
 * IEvent pairing a CustomerDetailBean with an int csrCustomerStatus. create() returns an instance
 * with a null bean and status 0; both setters return this, so a caller can write
 * create().setCustomerDetailBean(bean).setCsrCustomerStatus(s). The bean is kept by reference, so
 * later edits to it are visible through getCustomerDetailBean.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.libcore.event.IEvent;

public class CustomerDetailEvent implements IEvent {
    CustomerDetailBean mCustomerDetailBean;

    public CustomerDetailBean getCustomerDetailBean() {
        return mCustomerDetailBean;
    }

    public CustomerDetailEvent setCustomerDetailBean(CustomerDetailBean mCustomerDetailBean) {
        this.mCustomerDetailBean = mCustomerDetailBean;
        return this;
    }

    public int getCsrCustomerStatus() {
        return csrCustomerStatus;
    }

    public CustomerDetailEvent setCsrCustomerStatus(int csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
        return this;
    }

    int csrCustomerStatus;

    public static CustomerDetailEvent create() {
        return new CustomerDetailEvent();
    }
}
