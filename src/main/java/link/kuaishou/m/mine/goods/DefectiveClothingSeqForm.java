/*
 * Query form for defective-clothing sequence records, carrying a date range, clothing, department,
 * shop, customer, color, size, paging and a show type. Most fields have a getter and setter, while
 * csrCustomerId, shopId and showType have only setters in this class. Color and size are the only
 * getters that replace an empty value.
 */
package link.kuaishou.m.mine.goods;

import link.libcore.util.StringUtil;

public class DefectiveClothingSeqForm {


    /**
     * "begDate",  // 开始日期
     * "clothingId",  //  商品id
     * "colorId",  // 颜色
     * "csrCustomerId",   // 供应商id（仓库专用）
     * "deptId",  //  部门id
     * "endDate",  // 结束日期
     * "pageNum": 0,
     * "pageSize": 0,
     * "shopId",  //  店铺id（总后台专用）
     * "showType", // 这个字段标记的是查询类型，全部 0 、销售1 、收货2、退货3、 种类4
     * "sizeId"  // 尺码
     */

    String begDate;
    String clothingId;
    String deptId;
    String endDate;
    /**
     * Page fields default to 0, matching the sample, and no range check is applied to them here.
     */
    int pageNum;
    int pageSize;
    private String csrCustomerId;
    private String shopId;
    int showType;
    private String colorId;
    private String sizeId;

    /**
     * Never returns null: a colorId that StringUtil.isNotEmpty rejects comes back as an empty
     * string, so callers can use it without a null check.
     */
    public String getColorId() {
        return StringUtil.isNotEmpty(colorId) ? colorId : "";
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    /**
     * Same rule as getColorId, so a size that was never set yields an empty string rather than
     * null.
     */
    public String getSizeId() {
        return StringUtil.isNotEmpty(sizeId) ? sizeId : "";
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    /**
     * Unlike color and size, the date, clothing and department getters return null when the field
     * is unset.
     */
    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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
}
