/*
 * Collects paging, shop, customer, keyword and clothing filters, plus inclusion and sort options,
 * for the customer owed-goods list request. Most fields have only setters, while pageNum,
 * pageSize, sortBy and sortType also have getters.
 */
package link.kuaishou.m.statis;

/**
 * 门店-拖货
 * 请求 客户拖货页 列表
 */
public class CsrCustomerOwePageForm {
    /**
     * pageNum and pageSize are ints, so they are 0 until set, while the Integer options below stay
     * null.
     */
    int pageNum;
    int pageSize;
    String shopId;
    String customerId;
    String keyWord;
    String clothingId;

    public void setIncludeStatus(Integer includeStatus) {
        this.includeStatus = includeStatus;
    }

    public void setIncludePreOrder(Integer includePreOrder) {
        this.includePreOrder = includePreOrder;
    }

    //    是否包含累计调货  0包含
    Integer includeStatus;
    //    是否包含未开始欠货
    Integer includePreOrder;
    /**
     * Because sortBy and sortType are Integer, they stay null when unset rather than 0, which the
     * comments assign to owed-quantity order and to descending. For example, setSortBy(1) with
     * setSortType(1) asks for debt order, ascending.
     */
    Integer sortBy;//1 按照债款额  0 按照欠货数量
    Integer sortType;//1 正序  0倒序

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Integer getSortBy() {
        return sortBy;
    }

    public void setSortBy(Integer sortBy) {
        this.sortBy = sortBy;
    }

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }
}
