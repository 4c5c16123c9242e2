/*
 * Collects the filters and paging for a customer account-flow query: date range, bill number and
 * type, customer id and name, payment account, page number and size. Every setter returns the same
 * instance, so a caller starts from create() and chains only the setters it needs. Filters left
 * unset stay null, and the two paging ints stay 0.
 */
package link.kuaishou.m.mine.customer;

public class CsrCustomerAccountSeqForm  {
    /**
     * 开始时间
     */
    String begDate;
    /**
     * 结束时间
     */
    String endDate;
    /**
     * 单据号
     */
    String billNo;
    /**
     * 单据类型
     */
    Integer billType;
    /**
     * 用户id
     */
    String csrCustomerId;
    /**
     * 用户名称
     */
    String customerName;
    /**
     * 收付款账户
     */
    String payName;
    /**
     * These are primitives, so a form that was never given paging carries 0 here rather than null.
     */
    int pageNum;
    int pageSize;


    public String getCsrCustomerId() {
        return csrCustomerId;
    }
    public String getBegDate() {
        return begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Returning this lets calls chain; for example, create().setPageNum(1).setPageSize(20) yields
     * one form with page 1 and size 20.
     */
    public CsrCustomerAccountSeqForm setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public CsrCustomerAccountSeqForm setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CsrCustomerAccountSeqForm setBegDate(String begDate) {
        this.begDate = begDate;
        return this;
    }

    public CsrCustomerAccountSeqForm setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public CsrCustomerAccountSeqForm setBillNo(String billNo) {
        this.billNo = billNo;
        return this;
    }

    public CsrCustomerAccountSeqForm setBillType(Integer billType) {
        this.billType = billType;
        return this;
    }

    public CsrCustomerAccountSeqForm setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public CsrCustomerAccountSeqForm setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public CsrCustomerAccountSeqForm setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public static CsrCustomerAccountSeqForm create() {
        return new CsrCustomerAccountSeqForm();
    }
}
