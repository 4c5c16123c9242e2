/*
 * Carries one purchase return in the same shape as the purchase order: supplier and customer ids,
 * payment, image and item lists, amounts and debt fields. It has returnId and returnStatus in
 * place of purchaseId and purchaseStatus, and checkOut in place of checkIn. Setters mostly return
 * this for chaining from create(), but setReturnId returns void. Unlike AddProcurementOrderDTO, it
 * is not Serializable and has no deptId or toString, so printing it gives Object's default
 * class-name-and-hash form.
 */
package link.kuaishou.m.procurement;

import java.util.List;

import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;

public class AddPurchaseReturnDTO {

    private String supplyId;
    private String supplyName;
    // 客户id
    private String customerId;

    private String debtReason;
    private String errorMsg;
    private String purchaseDate;
    private List<SaleOrderPayDTO> payDTOList;
    /**
     * A boxed Integer, so null until setCheckOut runs; it has no getter here.
     */
    private Integer checkOut;
    private String lastModifyDate;
    private List<SaleOrderImageDTO> imageDTOList;
    // 送货地址
    private String sendAdress;

    /**
     * realAmount, extraAmount and notCount are doubles while totalAmount is a String; this class
     * derives none of them from the others.
     */
    private double realAmount;
    private String remark;

    /**
     * Reached through getClothingDTOList and setClothingDTOList, whose names differ from the field
     * name.
     */
    private List<AddSaleOrderClothingDTO> detailDTOList;

    private double extraAmount;
    private String extraName;

    private String totalAmount;
    // 欠款(未付款)
    private double notCount;
    // 是否欠款
    private int notPay;

    private String payRemark;

    private String returnId;

    /**
     * An int, so it reads 0 until setReturnStatus is called.
     */
    private int returnStatus;


    public AddPurchaseReturnDTO setSupplyName(String supplyName) {
        this.supplyName = supplyName;
        return this;
    }

    public String getReturnId() {
        return returnId;
    }

    /**
     * Returns void, so it must be called outside a setter chain, e.g. dto.setReturnId(id) as its
     * own statement after the chain built with create().
     */
    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public AddPurchaseReturnDTO setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
        return this;
    }

    public List<SaleOrderImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    public AddPurchaseReturnDTO setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
        return this;
    }



    /**
     * checkOut, purchaseDate, supplyId, supplyName, extraAmount, extraName and lastModifyDate can
     * be set but have no getter in this class.
     */
    public AddPurchaseReturnDTO setCheckOut(Integer checkOut) {
        this.checkOut = checkOut;
        return this;
    }



    public AddPurchaseReturnDTO setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
        return this;
    }



    public AddPurchaseReturnDTO setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }



    public AddPurchaseReturnDTO setExtraAmount(double extraAmount) {
        this.extraAmount = extraAmount;
        return this;
    }

    public AddPurchaseReturnDTO setExtraName(String extraName) {
        this.extraName = extraName;
        return this;
    }

    public AddPurchaseReturnDTO setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
        return this;
    }

    public int getNotPay() {
        return notPay;
    }

    public AddPurchaseReturnDTO setNotPay(int notPay) {
        this.notPay = notPay;
        return this;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public AddPurchaseReturnDTO setPayRemark(String payRemark) {
        this.payRemark = payRemark;
        return this;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public AddPurchaseReturnDTO setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public static AddPurchaseReturnDTO create() {
        return new AddPurchaseReturnDTO();
    }

    public List<AddSaleOrderClothingDTO> getClothingDTOList() {
        return detailDTOList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getClothingDTOList.
     */
    public AddPurchaseReturnDTO setClothingDTOList(List<AddSaleOrderClothingDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public AddPurchaseReturnDTO setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public String getDebtReason() {
        return debtReason;
    }

    public AddPurchaseReturnDTO setDebtReason(String debtReason) {
        this.debtReason = debtReason;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AddPurchaseReturnDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public double getNotCount() {
        return notCount;
    }

    public AddPurchaseReturnDTO setNotCount(double notCount) {
        this.notCount = notCount;
        return this;
    }

    public List<SaleOrderPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public AddPurchaseReturnDTO setPayDTOList(List<SaleOrderPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
        return this;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public AddPurchaseReturnDTO setRealAmount(double realAmount) {
        this.realAmount = realAmount;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public AddPurchaseReturnDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public AddPurchaseReturnDTO setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
        return this;
    }

}
