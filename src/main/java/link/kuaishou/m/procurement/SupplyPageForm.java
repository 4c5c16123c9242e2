/*
 * Collects paging and filter values for a supplier page query. Only pageNum has a getter, so it is
 * the one value callers can read back, for example to step to the next page.
 */
package link.kuaishou.m.procurement;

/**
 * Page query for suppliers (supplyStatus 1 = active only).
 */
public class SupplyPageForm {
    private int pageNum;
    private int pageSize;
    private int supplyStatus;
    private String keyWord;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSupplyStatus(int supplyStatus) {
        this.supplyStatus = supplyStatus;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
