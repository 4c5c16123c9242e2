/*
 * Write-only query for one page of storage positions in one warehouse (deptId), narrowed by
 * keyWord. Unlike the other page forms it has no pageNum getter, and unset ints stay 0.
 */
package link.kuaishou.m.mine.customer;

/**
 * Page query for the storage positions (库位) of a warehouse.
 */
public class CustomerDeptPostionPageForm {
    private String deptId;
    private String keyWord;
    private int pageNum;
    private int pageSize;

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
