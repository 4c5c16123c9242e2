/*
 * Request object for a paged clothing list query, carrying page number and size, sort choices, a
 * display type and many filters such as brand, category, season, sex, stock range, supplier, shop,
 * bill and online flags. A few setters return this so a query can be built in one chain (showType,
 * csrCustomerId, keyWord, pageNum, pageSize); the rest return void. Boxed Integer filters stay
 * null until set, which keeps an unset filter apart from a zero value. The two stock-range getters
 * replace empty values with an empty string, and several fields have only a setter.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

import link.libcore.util.StringUtil;

/**
 * @Description: 分页请求对象OBJECT
 */

public class ClothingInfoPageForm implements Serializable {
    private String brand;
    private String category;
    private String categoryId;
    private String csrCustomerId;
    private String designer;
    private String keyWord;
    /**
     * Primitive ints default to 0 if never set; no range check is applied here.
     */
    private int pageNum;
    private int pageSize;
    private String quality;
    private String season;
    /**
     * Boxed so that null can mean the filter was not given, unlike 0.
     */
    private Integer sex;
    private Integer gcExists;
    private Integer sortBy;
    private Integer sortType;
    /**
     * Stock bounds are kept as text, not numbers, and are normalized only when read.
     */
    private String maxStockNum;
    private String minStockNum;
    private String style;
    private String year;
    private String buyer;
    private String supplier;
    /**
     * Defaults to 1 unless setShowType replaces it.
     */
    private int showType = 1;
    private Integer checkType;
    private String deptId;
    private String supplyId;
    private Integer hccOnline;
    private String lastClothingId;
    private String label;
    private String shopId;
    private Integer goodsType;
    private Integer showAllShop;
    private String billId;
    private Integer billType;
    private Integer specialPrice;
    //是否在目标推广内
    private Integer online;

    //支持不同供应链编号的搜索
    private String supplyNo;
    private String supplyName;
    private String csrCustomerName;
    private String otherSupplyId;
    private String orderId;

    public Integer getGcExists() {
        return gcExists;
    }

    public void setGcExists(Integer gcExists) {
        this.gcExists = gcExists;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public void setOtherSupplyId(String otherSupplyId) {
        this.otherSupplyId = otherSupplyId;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public String getSupplyNo() {
        return supplyNo;
    }

    public void setSupplyNo(String supplyNo) {
        this.supplyNo = supplyNo;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setSpecialPrice(Integer specialPrice) {
        this.specialPrice = specialPrice;
    }

    /**
     * The field is an Integer but the return type is int, so it is unboxed here and throws
     * NullPointerException unless setHccOnline or another assignment gave it a value first.
     */
    public int getHccOnline() {
        return hccOnline;
    }

    /**
     * The int argument is autoboxed into the Integer field.
     */
    public void setHccOnline(int hccOnline) {
        this.hccOnline = hccOnline;
    }

    /**
     * Returns the stored bound when StringUtil.isNotEmpty accepts it, else an empty string;
     * getMaxStockNum works the same way.
     */
    public String getMinStockNum() {
        return StringUtil.isNotEmpty(minStockNum) ? minStockNum : "";
    }

    /**
     * Stores the value as given; the empty check happens only on read.
     */
    public void setMinStockNum(String minStockNum) {
        this.minStockNum = minStockNum;

    }

    public String getMaxStockNum() {
        return StringUtil.isNotEmpty(maxStockNum) ? maxStockNum : "";
    }

    public void setMaxStockNum(String maxStockNum) {
        this.maxStockNum = maxStockNum;
    }

    public void setBillType(Integer billType) {
        this.billType = billType;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public Integer getShowAllShop() {
        return showAllShop;
    }

    public void setShowAllShop(Integer showAllShop) {
        this.showAllShop = showAllShop;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastClothingId(String lastClothingId) {
        this.lastClothingId = lastClothingId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Returns this so it can join a chain with the other fluent setters.
     */
    public ClothingInfoPageForm setShowType(int showType) {
        this.showType = showType;
        return this;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public ClothingInfoPageForm setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public ClothingInfoPageForm setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Chaining example: new ClothingInfoPageForm().setPageNum(1).setPageSize(20).setKeyWord(k)
     * yields a form with page 1, 20 rows and keyword k, with showType still 1.
     */
    public ClothingInfoPageForm setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ClothingInfoPageForm setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    /**
     * The text lists 17 fields from brand to supplier; it leaves out gcExists, both stock bounds,
     * showType and every field declared from checkType on.
     */
    @Override
    public String toString() {
        return "ClothingInfoPageForm{" +
                "brand='" + brand + '\'' +
                ", category='" + category + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", designer='" + designer + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", quality='" + quality + '\'' +
                ", season='" + season + '\'' +
                ", sex=" + sex +
                ", sortBy=" + sortBy +
                ", sortType=" + sortType +
                ", style='" + style + '\'' +
                ", year='" + year + '\'' +
                ", buyer='" + buyer + '\'' +
                ", supplier='" + supplier + '\'' +
                '}';
    }
}
