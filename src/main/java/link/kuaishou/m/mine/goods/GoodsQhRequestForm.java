/*
 * Request for one page of the orders still owing one goods, optionally within one warehouse. Only
 * pageNum can be read back.
 */
package link.kuaishou.m.mine.goods;

/**
 * Page query for the orders that still owe a goods, optionally in one warehouse.
 */
public class GoodsQhRequestForm {
    private int pageNum;
    private int pageSize;
    /**
     * sortBy and sortType are primitive ints, so the request always carries a sort, 0 when unset,
     * unlike the nullable sort of the customer list form.
     */
    private int sortBy;
    private int sortType;
    private String clothingId;
    /**
     * Stays null when no warehouse is chosen.
     */
    private String deptId;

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

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
