/*
 * Request for one page of a customer's owed goods. pageNum alone can be read back, for example to
 * step to the next page; unset ints go out as 0 and an unset customer id as null.
 */
package link.kuaishou.m.mine.customer;

/**
 * Page query for the goods a customer is still owed.
 */
public class ClothingOwePageForm {
    private int pageNum;
    private int pageSize;
    private String csrCustomerId;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }
}
