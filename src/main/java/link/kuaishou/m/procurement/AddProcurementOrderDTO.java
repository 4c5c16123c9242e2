/*
 * Carries one purchase order: supplier and customer ids, dates, payment lines, images, item lines
 * and money totals, reusing the sale-order DTO types for its lists. Most setters return this so
 * they chain from create(), but setDeptId returns void and must be called as a separate statement.
 * Amounts are split across types: realAmount, extraAmount and notCount are doubles while
 * totalAmount is a String, and nothing here computes one from another or keeps them consistent.
 * toString prints only some of the fields.
 */
package link.kuaishou.m.procurement;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;

/**
 * Because the class is Serializable, every field value written out, including each element of the
 * three lists, must itself be serializable or writing the object throws NotSerializableException.
 */
public class AddProcurementOrderDTO implements Serializable {
    // 供应商id
    private String supplyId;
    private String supplyName;
    // 客户id
    private String customerId;
    private String deptId;

    private String debtReason;
    private String errorMsg;
    private String purchaseDate;
    /**
     * setPayDTOList stores the caller's list itself, so later changes the caller makes to it show
     * through getPayDTOList.
     */
    private List<SaleOrderPayDTO> payDTOList;
    /**
     * A boxed Integer, so it stays null until setCheckIn is called, unlike the int fields that
     * start at 0.
     */
    private Integer checkIn;
    private String lastModifyDate;
    private List<SaleOrderImageDTO> imageDTOList;
    // 送货地址
    private String sendAdress;

    /**
     * These doubles are binary floating point, so e.g. 0.1 + 0.2 yields 0.30000000000000004, not
     * exactly 0.3.
     */
    private double realAmount;
    private String remark;

    /**
     * A String, unlike realAmount; no conversion between them happens in this class.
     */
    private String totalAmount;

    private String payRemark;

    /**
     * Exposed as getClothingDTOList/setClothingDTOList, so JavaBeans-style property access sees it
     * under the name clothingDTOList rather than detailDTOList.
     */
    private List<AddSaleOrderClothingDTO> detailDTOList;

    private double extraAmount;
    private String extraName;

    // 欠款(未付款)
    private double notCount;
    // 是否欠款
    private int notPay;

    private String purchaseId;

    public AddProcurementOrderDTO setSupplyName(String supplyName) {
        this.supplyName = supplyName;
        return this;
    }

    /**
     * Returns void, not this, so it cannot sit inside a setter chain; deptId also has no getter
     * and is not part of toString.
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public List<SaleOrderImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    public AddProcurementOrderDTO setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
        return this;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public AddProcurementOrderDTO setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    public AddProcurementOrderDTO setCheckIn(Integer checkIn) {
        this.checkIn = checkIn;
        return this;
    }

    /**
     * An ordinary instance field despite sitting among the methods; as an int it reads 0 until
     * set.
     */
    private int purchaseStatus;

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public AddProcurementOrderDTO setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
        return this;
    }

    public AddProcurementOrderDTO setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
        return this;
    }

    public AddProcurementOrderDTO setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public AddProcurementOrderDTO setExtraAmount(double extraAmount) {
        this.extraAmount = extraAmount;
        return this;
    }

    public AddProcurementOrderDTO setExtraName(String extraName) {
        this.extraName = extraName;
        return this;
    }

    public AddProcurementOrderDTO setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
        return this;
    }

    public int getNotPay() {
        return notPay;
    }

    public AddProcurementOrderDTO setNotPay(int notPay) {
        this.notPay = notPay;
        return this;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public AddProcurementOrderDTO setPayRemark(String payRemark) {
        this.payRemark = payRemark;
        return this;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public AddProcurementOrderDTO setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public static AddProcurementOrderDTO create() {
        return new AddProcurementOrderDTO();
    }

    /**
     * Returns the detailDTOList field under a different name; null until setClothingDTOList is
     * called.
     */
    public List<AddSaleOrderClothingDTO> getClothingDTOList() {
        return detailDTOList;
    }

    public AddProcurementOrderDTO setClothingDTOList(List<AddSaleOrderClothingDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public AddProcurementOrderDTO setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public String getDebtReason() {
        return debtReason;
    }

    public AddProcurementOrderDTO setDebtReason(String debtReason) {
        this.debtReason = debtReason;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AddProcurementOrderDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public double getNotCount() {
        return notCount;
    }

    public AddProcurementOrderDTO setNotCount(double notCount) {
        this.notCount = notCount;
        return this;
    }

    public List<SaleOrderPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public AddProcurementOrderDTO setPayDTOList(List<SaleOrderPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
        return this;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public AddProcurementOrderDTO setRealAmount(double realAmount) {
        this.realAmount = realAmount;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public AddProcurementOrderDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public AddProcurementOrderDTO setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
        return this;
    }

    /**
     * Left out of this string: supplyName, deptId, lastModifyDate, totalAmount, payRemark,
     * extraAmount, extraName, notPay and purchaseId. Lists print through their own toString, and a
     * null field prints as null, e.g. an unset checkIn shows checkIn='null'.
     */
    @Override
    public String toString() {
        return "AddProcurementOrderDTO{" +
                "checkIn='" + checkIn + '\'' +
                ", detailDTOList=" + detailDTOList +
                ", supplyId='" + supplyId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", debtReason='" + debtReason + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", imageDTOList=" + imageDTOList +
                ", notCount=" + notCount +
                ", purchaseDate='" + purchaseDate + '\'' +
                ", payDTOList=" + payDTOList +
                ", realAmount=" + realAmount +
                ", remark='" + remark + '\'' +
                ", purchaseStatus=" + purchaseStatus +
                ", sendAdress='" + sendAdress + '\'' +
                '}';
    }
}
