/*
 * Serializable IEvent bundling many filter criteria: a date range, goods attributes, departments,
 * shop, supplier, customer and csr ids and names, int include flags and a few display switches.
 * Each field is set on its own through void setters, nothing is validated or cross-checked, and a
 * new instance starts with null strings, 0 ints and false booleans. Some getters map a null string
 * to "" and others return the raw value, so callers must know which kind they read. Most fields
 * are package-private, so direct reads from this package skip that null mapping.
 */
package link.kuaishou.m.event;

import java.io.Serializable;
import java.util.List;

import link.libcore.event.IEvent;

public class DateChooseEvent implements IEvent, Serializable {

    /**
     * Range bounds are plain strings with no format or order check; getEndDate and getBegDate
     * return them raw, so an unset range reads as null, not empty.
     */
    String endDate;
    String begDate;

    /**
     * Goods attribute filters; the getters for brand, season and category map null to "", so an
     * unset filter reads as an empty string.
     */
    String brand;
    String season;
    String category;
    /**
     * Quantity bounds are kept as text and never parsed here, so a minQty above maxQty or a
     * non-numeric value passes through unchanged.
     */
    String maxQty;
    String minQty;
    /**
     * getSupplyId and getSupplyName return the stored values as they are, so both can be null when
     * no supplier was set.
     */
    String supplyId;
    String supplyName;
    /**
     * The department ids have null-to-empty getters while their matching names do not, so an unset
     * department gives id "" but name null.
     */
    String inDeptId;
    String outDeptId;
    String inDeptName;
    String outDeptName;
    String billType;
    String quality;
    String year;
    String designer;
    /**
     * getShopId maps null to "", but getShopName returns null, the same id/name split used for
     * departments.
     */
    String shopId;
    String shopName;
    //单据状态
    String billStatus;
    String buyer;
    /**
     * includeStatus and the other include fields are plain ints defaulting to 0; no setter
     * restricts them to a range.
     */
    int includeStatus;

    //是否包含草稿
    int includeTobe;

    //是否包含部分
    int includePart;

    //是否包含预约单
    int includePreOrder;

    /**
     * Returns "" rather than null for an unset mobile, unlike getCsrName and getCsrId, which
     * return raw values.
     */
    public String getCsrCustomerMobile() {
        return csrCustomerMobile == null ? "" : csrCustomerMobile;
    }

    public void setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
    }

    /**
     * Defaults to false; setting it changes no other field, so the stored criteria stay as they
     * were.
     */
    boolean isReset;

    String csrCustomerMobile;

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }

    //颜色和尺码
    String colorId;

    /**
     * Color and size follow the same split: the id getters return "" for null, the name getters
     * return the raw value.
     */
    public String getColorId() {
        return colorId == null ? "" : colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    String colorName;
    String sizeId;

    public String getSizeId() {
        return sizeId == null ? "" : sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    String sizeName;

    //补缺商品号
    String shotNo;

    public String getShotNo() {
        return shotNo == null ? "" : shotNo;
    }

    public void setShotNo(String shotNo) {
        this.shotNo = shotNo;
    }

    String orderNo;

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * setPayTypeList stores the caller's list itself, with no copy, so later edits to that list
     * show through getPayTypeList; an unset list stays null.
     */
    List<Integer> payTypeList;

    public List<Integer> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }

    String scanKeyWord;

    /**
     * Returned raw, so an unset scan keyword is null rather than "".
     */
    public String getScanKeyWord() {
        return scanKeyWord;
    }

    public void setScanKeyWord(String scanKeyWord) {
        this.scanKeyWord = scanKeyWord;
    }

    public String getOutDeptId() {
        return outDeptId == null ? "" : outDeptId;
    }

    public void setOutDeptId(String outDeptId) {
        this.outDeptId = outDeptId;
    }

    public String getInDeptId() {
        return inDeptId == null ? "" : inDeptId;
    }

    public void setInDeptId(String inDeptId) {
        this.inDeptId = inDeptId;
    }

    public String getOutDeptName() {
        return outDeptName;
    }

    public void setOutDeptName(String outDeptName) {
        this.outDeptName = outDeptName;
    }

    public String getInDeptName() {
        return inDeptName;
    }

    public void setInDeptName(String inDeptName) {
        this.inDeptName = inDeptName;
    }

    public String getBillType() {
        return billType == null ? "" : billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBillStatus() {
        return billStatus == null ? "" : billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getBuyer() {
        return buyer == null ? "" : buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    String style;

    public String getStyle() {
        return style == null ? "" : style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    //订单状态
    int includeOrder;
    //销售
    int includeOut;
    /**
     * includeReturn and the following include ints, like includeOrder and includeOut above, are
     * independent; setting one never touches the others.
     */
    int includeReturn;
    int includeAllotOut;
    int includeIn;
    int includeAllotIn;
    int includeBack;

    public int getIncludeStatus() {
        return includeStatus;
    }

    public void setIncludeStatus(int includeStatus) {
        this.includeStatus = includeStatus;
    }

    public int getIncludeTobe() {
        return includeTobe;
    }

    public void setIncludeTobe(int includeTobe) {
        this.includeTobe = includeTobe;
    }

    public int getIncludePart() {
        return includePart;
    }

    public void setIncludePart(int includePart) {
        this.includePart = includePart;
    }

    public int getIncludePreOrder() {
        return includePreOrder;
    }

    public void setIncludePreOrder(int includePreOrder) {
        this.includePreOrder = includePreOrder;
    }


    public int getIncludeOrder() {
        return includeOrder;
    }

    public void setIncludeOrder(int includeOrder) {
        this.includeOrder = includeOrder;
    }

    public int getIncludeOut() {
        return includeOut;
    }

    public void setIncludeOut(int includeOut) {
        this.includeOut = includeOut;
    }

    public int getIncludeReturn() {
        return includeReturn;
    }

    public void setIncludeReturn(int includeReturn) {
        this.includeReturn = includeReturn;
    }

    public int getIncludeAllotOut() {
        return includeAllotOut;
    }

    public void setIncludeAllotOut(int includeAllotOut) {
        this.includeAllotOut = includeAllotOut;
    }

    public int getIncludeIn() {
        return includeIn;
    }

    public void setIncludeIn(int includeIn) {
        this.includeIn = includeIn;
    }

    public int getIncludeAllotIn() {
        return includeAllotIn;
    }

    public void setIncludeAllotIn(int includeAllotIn) {
        this.includeAllotIn = includeAllotIn;
    }

    public int getIncludeBack() {
        return includeBack;
    }

    public void setIncludeBack(int includeBack) {
        this.includeBack = includeBack;
    }


    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    /**
     * Returns "" when no minimum was set, so a caller must handle both "" and non-numeric text
     * before using it as a number.
     */
    public String getMinQty() {
        return minQty == null ? "" : minQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public String getMaxQty() {
        return maxQty == null ? "" : maxQty;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSeason() {
        return season == null ? "" : season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDesigner() {
        return designer == null ? "" : designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getQuality() {
        return quality == null ? "" : quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getClothingNo() {
        return clothingNo == null ? "" : clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    /**
     * A separate include flag outside the block above; it also defaults to 0.
     */
    int includePurchase;

    public int getIncludePurchase() {
        return includePurchase;
    }

    public void setIncludePurchase(int includePurchase) {
        this.includePurchase = includePurchase;
    }

    /**
     * sex and clothingNo are declared after their getters; both getters map null to "".
     */
    String sex;
    String clothingNo;

    public String getShopId() {
        return shopId == null ? "" : shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * An int with no mapping in this class; an unset value reads as 0.
     */
    public int getFromView() {
        return fromView;
    }

    public void setFromView(int fromView) {
        this.fromView = fromView;
    }

    int fromView;


    /**
     * showTypeVisiable and showType are separate fields; setting one leaves the other alone, so a
     * visible flag with showType 0 is possible.
     */
    public boolean isShowTypeVisiable() {
        return showTypeVisiable;
    }

    public void setShowTypeVisiable(boolean showTypeVisiable) {
        this.showTypeVisiable = showTypeVisiable;
    }

    boolean showTypeVisiable;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    int showType;

    /**
     * Returns csrName raw, so it is null when unset; getCsrId behaves the same.
     */
    public String getCsrName() {

        return csrName;
    }

    public void setCsrName(String csrName) {
        this.csrName = csrName;
    }

    String csrName;

    public String getCsrId() {
        return csrId;
    }

    public void setCsrId(String csrId) {
        this.csrId = csrId;
    }

    String csrId;

    /**
     * The customer id and name getters also return raw values, unlike getCsrCustomerMobile.
     */
    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    String cusId;
    String cusName;

    /**
     * dateChoose is a separate boolean; setBegDate and setEndDate leave it unchanged, so it can be
     * false while dates are set, or true with null dates.
     */
    public boolean isDateChoose() {
        return dateChoose;
    }

    public void setDateChoose(boolean dateChoose) {
        this.dateChoose = dateChoose;
    }

    boolean dateChoose;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    /**
     * hideMl defaults to false, and no other field depends on it.
     */
    public boolean isHideMl() {
        return hideMl;
    }

    public void setHideMl(boolean hideMl) {
        this.hideMl = hideMl;
    }

    boolean hideMl;

    /**
     * Returns the stored list reference or null; like payTypeList, the list is not copied.
     */
    public List<String> getSendLocationList() {
        return sendLocationList;
    }

    public void setSendLocationList(List<String> sendLocationList) {
        this.sendLocationList = sendLocationList;
    }

    /**
     * clothingName and label getters map null to "".
     */
    public String getClothingName() {
        return clothingName == null ? "" : clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    String clothingName;


    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    String label;

    /**
     * Because these list fields are not transient, serializing the event works only if each stored
     * list is itself serializable.
     */
    List<String> sendLocationList;

    //供应商货号
    String supplyNo;


    /**
     * Unlike most goods filters, getSupplyNo returns null when unset.
     */
    public String getSupplyNo() {
        return supplyNo;
    }

    public void setSupplyNo(String supplyNo) {
        this.supplyNo = supplyNo;
    }

    /**
     * categoryId and categoryName are private and separate from the package-private category
     * string; getCategoryId maps null to "", but getCategoryName does not.
     */
    private String categoryId;
    private String categoryName;


    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Private like the category fields and returned raw, so an unset shipment number is null.
     */
    private String shipmentNo;

    public String getShipmentNo() {
        return shipmentNo;
    }

    public void setShipmentNo(String shipmentNo) {
        this.shipmentNo = shipmentNo;
    }

    /**
     * An int defaulting to 0; the setter enforces no range.
     */
    private int showZero;

    public int getShowZero() {
        return showZero;
    }

    public void setShowZero(int showZero) {
        this.showZero = showZero;
    }
}
