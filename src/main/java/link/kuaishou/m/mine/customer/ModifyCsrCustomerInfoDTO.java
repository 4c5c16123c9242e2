/*
 * Collects a customer's edited fields in one object: profile and contact strings, int permission
 * and default-send values, nullable allowOweOut and newName, and the address list. An instance
 * starts empty from create() or the constructor and is filled through setters. Several fields,
 * such as defaultSend, hccAddOrder, hccQueryOrder, newName, customerId and fixedPrice, have
 * setters but no getters. Every String getter turns null into "", so reading an untouched field
 * gives "" rather than null.
 */
package link.kuaishou.m.mine.customer;

import java.util.ArrayList;
import java.util.List;

public class ModifyCsrCustomerInfoDTO {
    /**
     * Boxed, so null means no value given; unboxing a null getAllowOweOut() result into an int
     * throws NullPointerException.
     */
    private Integer allowOweOut; // 是否允许出库「0:不允许 1:允许」 可空
    private Integer newName; // isNew值:1;为'0'时,不允许修改名字(出厂设置) 可空
    private String csrCustomerAdress;
    private String csrCustomerBirth;
    private String csrCustomerCategoryId;
    private String csrCustomerEmail;
    private String csrCustomerId;
    private String csrCustomerName;
    private String csrCustomerNick;
    /**
     * Sex and sort are Strings here but ints in CustomerDetailBean, so copying from the detail
     * bean needs a conversion such as String.valueOf, turning sex 1 into "1".
     */
    private String csrCustomerSex;
    private String csrCustomerSort;
    private String csrCustomerStatus;
    private String csrCustomerTel;
    private String remark;
    /**
     * Primitive, so an unset value goes out as 0, not as absent.
     */
    private int defaultSend;// 默认寄货方式
    private String customerId;
    /**
     * A String here while the detail bean keeps a double, so 12.5 must be turned into "12.5"
     * before it is set.
     */
    private String fixedPrice;
    private int hccAddOrder; // 自行下单
    private int hccQueryOrder; // 订单查询
    private List<SendAddressBean> csrCustomerAdressDTOList;/// 地址的List列表

    public Integer getAllowOweOut() {
        return allowOweOut;
    }

    public void setAllowOweOut(Integer allowOweOut) {
        this.allowOweOut = allowOweOut;
    }

    public void setDefaultSend(int defaultSend) {
        this.defaultSend = defaultSend;
    }

    public void setHccAddOrder(int hccAddOrder) {
        this.hccAddOrder = hccAddOrder;
    }

    public void setHccQueryOrder(int hccQueryOrder) {
        this.hccQueryOrder = hccQueryOrder;
    }

    public void setNewName(Integer newName) {
        this.newName = newName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public String getCsrCustomerId() {
        return csrCustomerId == null ? "" : csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerAdress() {
        return csrCustomerAdress == null ? "" : csrCustomerAdress;
    }

    public void setCsrCustomerAdress(String csrCustomerAdress) {
        this.csrCustomerAdress = csrCustomerAdress;
    }

    public String getCsrCustomerBirth() {
        return csrCustomerBirth == null ? "" : csrCustomerBirth;
    }

    public void setCsrCustomerBirth(String csrCustomerBirth) {
        this.csrCustomerBirth = csrCustomerBirth;
    }

    public String getCsrCustomerCategoryId() {
        return csrCustomerCategoryId == null ? "" : csrCustomerCategoryId;
    }

    public void setCsrCustomerCategoryId(String csrCustomerCategoryId) {
        this.csrCustomerCategoryId = csrCustomerCategoryId;
    }

    public String getCsrCustomerEmail() {
        return csrCustomerEmail == null ? "" : csrCustomerEmail;
    }

    public void setCsrCustomerEmail(String csrCustomerEmail) {
        this.csrCustomerEmail = csrCustomerEmail;
    }

    public String getCsrCustomerName() {
        return csrCustomerName == null ? "" : csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getCsrCustomerNick() {
        return csrCustomerNick == null ? "" : csrCustomerNick;
    }

    public void setCsrCustomerNick(String csrCustomerNick) {
        this.csrCustomerNick = csrCustomerNick;
    }

    public String getCsrCustomerSex() {
        return csrCustomerSex == null ? "" : csrCustomerSex;
    }

    public void setCsrCustomerSex(String csrCustomerSex) {
        this.csrCustomerSex = csrCustomerSex;
    }

    public String getCsrCustomerSort() {
        return csrCustomerSort == null ? "" : csrCustomerSort;
    }

    public void setCsrCustomerSort(String csrCustomerSort) {
        this.csrCustomerSort = csrCustomerSort;
    }

    public String getCsrCustomerStatus() {
        return csrCustomerStatus == null ? "" : csrCustomerStatus;
    }

    public void setCsrCustomerStatus(String csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public String getCsrCustomerTel() {
        return csrCustomerTel == null ? "" : csrCustomerTel;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * When the field is null this returns a new unstored empty list, so adding to it has no effect
     * on the DTO; pass the list through setCsrCustomerAdressDTOList instead.
     */
    public List<SendAddressBean> getCsrCustomerAdressDTOList() {
        return csrCustomerAdressDTOList == null ? new ArrayList<>() : csrCustomerAdressDTOList;
    }

    public void setCsrCustomerAdressDTOList(List<SendAddressBean> csrCustomerAdressDTOList) {
        this.csrCustomerAdressDTOList = csrCustomerAdressDTOList;
    }

    /**
     * Same as the constructor: every field starts as null or 0 until set.
     */
    public static ModifyCsrCustomerInfoDTO create() {
        return new ModifyCsrCustomerInfoDTO();
    }
}
