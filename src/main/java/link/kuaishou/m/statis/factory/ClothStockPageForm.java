/*
 * Mutable query filled through setters. Only pageNum and processId can be read back, so the caller
 * can advance pages and check which factory the query is for. The sort fields are ints and every
 * filter is a String.
 */
package link.kuaishou.m.statis.factory;

/**
 * Page query for the stock of a processing factory (processId), with sort and goods
 * property filters.
 */
public class ClothStockPageForm {
    private int pageNum;
    private int pageSize;
    /**
     * sortBy and sortType both default to 0 until set.
     */
    private int sortBy;
    private int sortType;
    /**
     * keyWord holds free text typed by the user and has a setter only.
     */
    private String keyWord;
    /**
     * processId is readable, so the stock page can keep the same factory when it asks for more
     * pages.
     */
    private String processId;
    /**
     * The goods property filters each hold the chosen value as text and can only be set.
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

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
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
