/*
 * Builds the request for a page of orders to pick, carrying paging, sort and include flags and the
 * text, id and date filters. Apart from pageNum and otherOrderId, every field is write-only, so
 * the form is filled in and only those two are read back. Int fields start at 0 and String and
 * list fields at null, so any filter that is not set stays 0 or null.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

/**
 * Page query for the orders to be picked (配货), with the list filters; otherOrderId asks
 * for one order only (the row to refresh).
 */
public class DisSaleOrderPageForm {
    private int pageNum;
    private int pageSize;
    private int sortBy;
    private int sortType;
    /**
     * The include flags are ints, not booleans, so the caller sets whatever code the query expects
     * for each.
     */
    private int includeStatus;
    private int includeTobe;
    private int includePart;
    private int includePreOrder;
    private String orderId;
    /**
     * One of only two fields with a getter, so a caller can check whether the form asks for a
     * single order before deciding how to use the result.
     */
    private String otherOrderId;
    private String csrCustomerId;
    private String csrCustomerMobile;
    private String clothingName;
    private String clothingNo;
    private String orderNo;
    private String customerId;
    private String colorId;
    private String sizeId;
    /**
     * Dates are plain strings with no format check here; the caller must supply the format the
     * query expects.
     */
    private String begDate;
    private String endDate;
    private String disType;
    /**
     * The setter keeps the caller's list reference, so changing that list after setting it also
     * changes this form.
     */
    private List<Integer> payTypeList;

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

    public void setIncludeStatus(int includeStatus) {
        this.includeStatus = includeStatus;
    }

    public void setIncludeTobe(int includeTobe) {
        this.includeTobe = includeTobe;
    }

    public void setIncludePart(int includePart) {
        this.includePart = includePart;
    }

    public void setIncludePreOrder(int includePreOrder) {
        this.includePreOrder = includePreOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOtherOrderId() {
        return otherOrderId;
    }

    public void setOtherOrderId(String otherOrderId) {
        this.otherOrderId = otherOrderId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public void setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }
}
