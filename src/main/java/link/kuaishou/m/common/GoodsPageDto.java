/*
 * Query parameters for a paged goods list: customer id, sort field and direction, category,
 * keyword, page number and size, plus an error message. create() gives an empty instance and every
 * setter returns it, so a request is built in one chain.
 */
package link.kuaishou.m.common;

public class GoodsPageDto  {
    private static final long serialVersionUID = 1L;
    private String csrCustomerId;
    private String sortBy;
    private String sortType;
    private String categoryId;

    private String keyWord;
    /**
     * pageNum and pageSize start at 0, and the setters accept any int, including 0 or negatives,
     * so callers must choose valid values.
     */
    private int pageNum;
    private int pageSize;
    private String errorMsg;



    /**
     * Has no matching getter, so the value is only written here.
     */
    public GoodsPageDto setCategoryId(String categoryId){
        this.categoryId = categoryId;
        return this;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public GoodsPageDto setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public String getSortBy() {
        return sortBy;
    }

    public GoodsPageDto setSortBy(String sortBy) {
        this.sortBy = sortBy;
        return this;
    }

    public String getSortType() {
        return sortType;
    }

    public GoodsPageDto setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public String getKeyWord() {
        // A null keyword reads as "", so a query built from it never carries null.
        return keyWord == null ? "" : keyWord;
    }

    public GoodsPageDto setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    public GoodsPageDto setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public GoodsPageDto setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static GoodsPageDto create(){
        return new  GoodsPageDto();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public GoodsPageDto setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

}
