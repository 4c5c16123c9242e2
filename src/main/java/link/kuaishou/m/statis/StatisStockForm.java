/*
 * Carries the query criteria for stock statistics: a date range, paging, sorting, shop or
 * department scope, product attributes, and a set of flags choosing which kinds of bills are
 * included. Callers fill it through setters; most criteria have no getter, so they are read by
 * whatever serialises the object rather than by code calling accessors. Primitive int criteria
 * default to 0 when not set, while the Integer ones stay null, so the two groups differ in how
 * "not given" is represented.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisStockForm implements Serializable {

    /**
     * Dates are plain strings; no format or ordering check is made, so begDate may be later than
     * endDate or empty.
     */
    private String begDate;
    private String endDate;
    /**
     * Both paging values default to 0 and are not bounded here; callers must set them explicitly
     * if a page is wanted.
     */
    private int pageNum;
    private int pageSize;

    private String shopId;
    private String brand;
    private String category;
    private String clothingNo;
    private String deptId;

    /**
     * The only include flag with a getter; like the other int flags it reads 0 when never set.
     */
    private int includeStatus;

    /**
     * Returns "" when no department was set, so a caller cannot tell an empty id from an unset one
     * through this getter.
     */
    public String getDeptId() {
        return deptId == null ? "" : deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setNegativeSale(int negativeSale) {
        this.negativeSale = negativeSale;
    }

    public void setSupplyNo(String supplyNo) {
        this.supplyNo = supplyNo;
    }

    private String supplyNo;
    private String label;
    private String season;
    private String style;
    private String quality;
    private String sex;
    private String year;


    public void setLabel(String label) {
        this.label = label;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setYear(String year) {
        this.year = year;
    }


    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    private String buyer;
    /**
     * Stored as int, so a form that never called setNegativeSale carries 0.
     */
    private int negativeSale;

    public void setProfitLossType(String profitLossType) {
        this.profitLossType = profitLossType;
    }

    //损益类型
    private String profitLossType;

    public int getIncludeStatus() {
        return includeStatus;
    }

    public void setIncludeStatus(int includeStatus) {
        this.includeStatus = includeStatus;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    /**
     * Boxed Integer, so it remains null until setShowType is called, unlike the int sort fields
     * below.
     */
    private Integer showType;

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

    /**
     * Both sort values default to 0; their meaning is not interpreted anywhere in this class.
     */
    private int sortBy;
    private int sortType;

    //绝对不为空
    private int includeIn;
    //绝对不为空
    private int includePurchase;
    //绝对不为空
    private int includeAllotIn;
    //绝对不为空
    private int includeBack;


    /**
     * The four include setters for inbound, purchase, allot-in and return bills take primitive
     * ints, so these flags always hold a number, 0 by default.
     */
    public void setIncludeIn(int includeIn) {
        this.includeIn = includeIn;
    }

    public void setIncludePurchase(int includePurchase) {
        this.includePurchase = includePurchase;
    }

    public void setIncludeAllotIn(int includeAllotIn) {
        this.includeAllotIn = includeAllotIn;
    }

    public void setIncludeBack(int includeBack) {
        this.includeBack = includeBack;
    }

    private String csrCustomerId;

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public void setInDeptId(String inDeptId) {
        this.inDeptId = inDeptId;
    }

    public void setOutDeptId(String outDeptId) {
        this.outDeptId = outDeptId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAllotStatus(String allotStatus) {
        this.allotStatus = allotStatus;
    }

    private String inDeptId;
    private String outDeptId;
    private String customerId;
    private String allotStatus;

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    private String designer;

    public void setScanKeyWord(String scanKeyWord) {
        this.scanKeyWord = scanKeyWord;
    }

    private String scanKeyWord;

    private String billType;
    private String billStatus;
    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * Supplier id and supplier number are stored separately and are not checked against each
     * other.
     */
    private String supplyId;


    //最小库存 最大库存
    private String minStockNum;//最小库存量
    private String maxStockNum;//最大库存量
    /**
     * The minimum and maximum stock bounds above are strings and are not parsed or compared here,
     * so a minimum above the maximum passes through unchanged.
     */
    private Integer includeOrder;

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }


    public void setMinStockNum(String minStockNum) {
        this.minStockNum = minStockNum;
    }

    public void setMaxStockNum(String maxStockNum) {
        this.maxStockNum = maxStockNum;
    }


    public void setIncludeOrder(Integer includeOrder) {
        this.includeOrder = includeOrder;
    }

    public void setIncludeOut(Integer includeOut) {
        this.includeOut = includeOut;
    }

    public void setIncludeReturn(Integer includeReturn) {
        this.includeReturn = includeReturn;
    }

    public void setIncludeAllotOut(Integer includeAllotOut) {
        this.includeAllotOut = includeAllotOut;
    }

    /**
     * Outbound, return and allot-out flags are Integer, so each is null until set, whereas
     * includeIn and its siblings read 0.
     */
    private Integer includeOut;

    //包含销售退货单
    private Integer includeReturn;


    private Integer includeAllotOut;


    public void setIncludePreOrder(int includePreOrder) {
        this.includePreOrder = includePreOrder;
    }

    /**
     * Unlike the boxed include flags just above, this one is a primitive int and reads 0 if never
     * set.
     */
    private int includePreOrder;

    public void setClothingOrSku(Integer clothingOrSku) {
        this.clothingOrSku = clothingOrSku;
    }

    /**
     * Boxed, so null means the caller made no choice between clothing and SKU granularity.
     */
    private Integer clothingOrSku;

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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    @Override
    public String toString() {
        // Covers only the dates, paging, shop, product filters, department, includeStatus,
        // sorting, designer and type; the bill, supplier, stock-bound and other include criteria
        // are not printed.
        return "StatisStockForm{" +
                "begDate='" + begDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", shopId='" + shopId + '\'' +
                ", brand='" + brand + '\'' +
                ", category='" + category + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", deptId='" + deptId + '\'' +
                ", includeStatus=" + includeStatus +
                ", sortBy=" + sortBy +
                ", sortType=" + sortType +
                ", designer='" + designer + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Declared after toString, but it is an ordinary instance field and toString reads it like the
     * others.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
