/*
 * Collects the filters and paging for a stock flow query: a date range, clothing, color, size, SKU
 * and department ids, a seqType, and a page number and size. Every field is a String or an
 * Integer, so a filter that is never set stays null rather than 0, and each field has a plain
 * getter and setter.
 */
package link.kuaishou.m.statis;

/**
 * 商品库存流水 请求参数
 */
public class ClothingStockReq {
    String begDate;
    String endDate;
    String clothingId;
    String colorId;
    String deptId;
    String sizeId;
    String skuId;
    /**
     * Because seqType, pageNum and pageSize are Integer, they read as null until set, and unboxing
     * one into an int while it is null throws NullPointerException.
     */
    Integer seqType;
    Integer pageNum;
    Integer pageSize;

    public String getBegDate() {
        return begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getSkuId() {
        return skuId;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getColorId() {
        return colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    /**
     * Each setter only stores the value, with no check on range, date format or whether begDate
     * comes before endDate.
     */
    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSeqType(Integer seqType) {
        this.seqType = seqType;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public Integer getSeqType() {
        return seqType;
    }
}
