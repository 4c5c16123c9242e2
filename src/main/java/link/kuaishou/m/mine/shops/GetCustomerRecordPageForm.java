package link.kuaishou.m.mine.shops;

/**
 * Page query for the purchase records of the account.
 */
public class GetCustomerRecordPageForm {
    private int pageNum;
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
