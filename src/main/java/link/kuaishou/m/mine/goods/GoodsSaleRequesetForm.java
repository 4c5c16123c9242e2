package link.kuaishou.m.mine.goods;

/**
 * Page query for the sales (or pre-sales) of goods within a date range, optionally of one
 * goods and one shop.
 */
public class GoodsSaleRequesetForm {
    private int pageNum;
    private String clothingId;
    private String shopId;
    private String begDate;
    private String endDate;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
