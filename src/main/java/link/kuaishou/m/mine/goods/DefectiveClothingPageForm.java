/*
 * Request for one page of defective goods, with warehouse, customer and shop filters, a keyword, a
 * zero-stock switch and a view type. pageNum, csrCustomerId and shopId can be read back, and the
 * rest are write-only. Unset ints go out as 0 and unset strings as null.
 */
package link.kuaishou.m.mine.goods;

/**
 * Page query for the defective goods list, by warehouse, customer or shop, with or without
 * zero stock.
 */
public class DefectiveClothingPageForm {
    private int pageNum;
    private int pageSize;
    /**
     * An int switch rather than a boolean; left unset it is 0.
     */
    private int showZero;
    /**
     * Picks the view as an int code, which is 0 when never set.
     */
    private int showType;
    private String deptId;
    private String csrCustomerId;
    private String shopId;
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

    public void setShowZero(int showZero) {
        this.showZero = showZero;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * Readable, unlike deptId, so the chosen customer filter can be checked after it is set.
     */
    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
