/*
 * Write-only page query holding just the page number and the page size.
 */
package link.kuaishou.m.statis.factory;

/**
 * Page query for processing factories.
 */
public class TechFacPageForm {
    private int pageNum;
    private int pageSize;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
