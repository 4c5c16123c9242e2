/*
 * Mutable page query with paging, an int type, a keyword and a date range, all set through
 * setters; only pageNum can be read back.
 */
package link.kuaishou.m.statis.factory;

/**
 * Page query for supplier or factory reconciliation.
 */
public class SupplyReconcileForm {
    private int pageNum;
    private int pageSize;
    private int type;
    private String keyWord;
    private String begDate;
    private String endDate;

    /**
     * pageNum is readable so the next page can be requested on the same form.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
