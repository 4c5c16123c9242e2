/*
 * Request for one page of a customer's exchanged goods in a date range. pageNum can be read back
 * to move between pages; every other field is write-only and stays null or 0 until set.
 */
package link.kuaishou.m.mine.customer;

/**
 * Page query for the goods a customer exchanged within a date range.
 */
public class ExchangeBillPageForm {
    private int pageNum;
    private int pageSize;
    private String csrCustomerId;
    /**
     * The date strings are stored as given; nothing here checks their format or that begDate comes
     * before endDate.
     */
    private String begDate;
    private String endDate;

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

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
