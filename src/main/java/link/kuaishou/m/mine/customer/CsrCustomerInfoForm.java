/*
 * Request form naming the customer whose details are wanted. Because the setter returns this,
 * create().setCsrCustomerId(id) builds it in one expression.
 */
package link.kuaishou.m.mine.customer;

public class CsrCustomerInfoForm {
    /**
     * 当前客户id
     */
    String csrCustomerId;

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public CsrCustomerInfoForm setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public static CsrCustomerInfoForm create() {
        return new CsrCustomerInfoForm();
    }
}
