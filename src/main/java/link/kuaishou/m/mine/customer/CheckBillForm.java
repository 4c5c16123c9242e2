package link.kuaishou.m.mine.customer;

/**
 * Page query for a customer's bills that can be settled, or the bills settled by one
 * payment (seqId), within a date range.
 */
public class CheckBillForm {
    private int pageNum;
    private int pageSize;
    private String csrCustomerId;
    private String begDate;
    private String endDate;
    private String seqId;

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

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }
}
