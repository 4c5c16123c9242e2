/*
 * Query for one page of the customer list: paging, a keyword, shop, status, category, fixed-price
 * and not-taken-day filters held as strings, a customer id, a date range and a sort. Only pageNum
 * can be read back, and every other field is write-only. Any string filter left unset stays null.
 */
package link.kuaishou.m.mine.customer;

/**
 * Page query for the customer list with its filters and sort (sortBy/sortType null = the
 * server's default order).
 */
public class CsrCustomerNewForm {
    private int pageNum;
    private int pageSize;
    private String keyWord;
    private String shopId;
    private String csrCustomerStatus;
    private String categoryId;
    private String fixedPrice;
    private String notTakeDay;
    private String customerId;
    private String begDate;
    private String endDate;
    /**
     * Boxed Integer rather than int, so the sort can stay null, unlike pageNum and pageSize, which
     * default to 0.
     */
    private Integer sortBy;
    /**
     * Boxed for the same reason as sortBy; passing null clears a sort type that was set earlier.
     */
    private Integer sortType;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setCsrCustomerStatus(String csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setNotTakeDay(String notTakeDay) {
        this.notTakeDay = notTakeDay;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSortBy(Integer sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }
}
