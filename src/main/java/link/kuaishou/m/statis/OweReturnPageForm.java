/*
 * Mutable query built with setters and sent as a page request. Only pageNum and showType can be
 * read back; the date, customer, operator and pay-account fields are write-only here.
 */
package link.kuaishou.m.statis;

/**
 * Page query for owed and returned goods, discounts or price changes within a date range.
 */
public class OweReturnPageForm {
    /**
     * pageNum is readable so the next page can be requested on the same form.
     */
    private int pageNum;
    private int pageSize;
    /**
     * showType is an int selecting which kind of record is listed; it is readable so the page can
     * branch on it.
     */
    private int showType;
    private String begDate;
    private String endDate;
    private String csrCustomerId;
    private String customerId;
    private String shopPayId;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }
}
