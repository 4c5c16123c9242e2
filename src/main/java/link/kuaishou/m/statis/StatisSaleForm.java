/*
 * Mutable query shared by the sales statistics pages, filled with setters. Page, sort, view type,
 * date, shop and customer can also be read back to show the current choices or to step pages.
 * csrCustomerId, the goods, category and supplier fields, and the property filters are write-only
 * here. Number fields default to 0 and String fields to null until set.
 */
package link.kuaishou.m.statis;

/**
 * Query of the sales statistics pages: page, sort (sortBy column, sortType 1 ascending or 2
 * descending), date range, and the filters (shop, customer, salesman, goods, category,
 * supplier and goods properties).
 */
public class StatisSaleForm {
    private int pageNum;
    private int pageSize;
    /**
     * showType is an int choosing one view of the statistics; it is readable so the page can
     * branch on it.
     */
    private int showType;
    /**
     * Both sort fields default to 0, which matches neither direction named on the class, so set
     * sortBy and sortType together before requesting a sorted page.
     */
    private int sortBy;
    private int sortType;
    private String begDate;
    private String endDate;
    /**
     * The shop is kept as both id and name, so the chosen shop can be shown again without a
     * lookup; change the two together.
     */
    private String shopId;
    private String shopName;
    private String customerId;
    private String csrCustomerId;
    /**
     * clothingNo filters by goods number, while categoryId with categoryType and supplyId with
     * supplyNo each come as a pair describing one choice.
     */
    private String clothingNo;
    private String categoryId;
    private String categoryType;
    private String supplyId;
    private String supplyNo;
    /**
     * Each goods property filter holds the chosen value as text and has a setter only.
     */
    private String label;
    private String style;
    private String category;
    private String season;
    private String brand;
    private String designer;
    private String year;
    private String buyer;
    private String sex;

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

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public void setSupplyNo(String supplyNo) {
        this.supplyNo = supplyNo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
