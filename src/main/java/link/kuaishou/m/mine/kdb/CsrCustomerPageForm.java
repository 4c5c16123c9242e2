package link.kuaishou.m.mine.kdb;

/**
 * Page query for the customers of a shop, split by whether they may order through the
 * small program (hccAddOrder).
 */
public class CsrCustomerPageForm {
    private int pageNum;
    private int pageSize;
    private int hccAddOrder;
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

    public void setHccAddOrder(int hccAddOrder) {
        this.hccAddOrder = hccAddOrder;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
