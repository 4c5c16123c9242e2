/*
 * Carries a set of bill identifiers plus shipping, printing and error details as a serializable
 * IEvent. Callers fill the fields through setters and read them back through getters, and no
 * method derives one field from another. Each string field starts as null and each int as 0, while
 * printType alone starts at 2. Some fields have only a setter and some only a getter, so check
 * both before expecting a value to make a round trip through this class.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

import link.libcore.event.IEvent;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and data written with the old shape can then no longer be read
 * back.
 */
public class OrderIdForm implements Serializable, IEvent {
    private String inId;
    private String outId;
    private String checkId;
    private String backId;
    private String orderId;
    private String returnId;//退货id
    private String purchaseId;
    private String allotId;

    private String quotationId;
    private String preId;
    private String seqId;
    private String pushId;

    private String outAdress;
    private String parentId;
    private String outDate;
    private String remark;
    private int handFinish;
    private String type;//来源
    private int needConfirm;//打印成功是否需要人工确认
    private String jumpId;
    private String errorMsg;
    private String csrCustomerMobile;
    private String preOrderId;
    /**
     * Stored and returned as the same list object, with no copy and no null check, so changes made
     * through either reference show on this form. Serializing the form also needs this list and
     * its elements to be serializable.
     */
    private List<AddStockOutDetailDTO> detailDTOList;
    /**
     * Boxed, so setPrintType(null) is accepted and getPrintType() then returns null; unboxing that
     * into an int throws NullPointerException. If the setter is never called, it stays 2.
     */
    private Integer printType = 2; //是否默认打印客户确认单：0.都不打印；1.打印；2.默认
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }


    public Integer getPrintType() {
        return printType;
    }

    public void setPrintType(Integer printType) {
        this.printType = printType;
    }

    public int getNeedConfirm() {
        return needConfirm;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setHandFinish(int handFinish) {
        this.handFinish = handFinish;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getAllotId() {
        return allotId;
    }

    public void setAllotId(String allotId) {
        this.allotId = allotId;
    }

    public List<AddStockOutDetailDTO> getDetailDTOList() {
        return detailDTOList;
    }

    public void setDetailDTOList(List<AddStockOutDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOutAdress() {
        return outAdress;
    }

    public void setOutAdress(String outAdress) {
        this.outAdress = outAdress;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInId() {
        return inId;
    }

    public void setInId(String inId) {
        this.inId = inId;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public void setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
    }

    @Override
    public String toString() {
        // Prints only part of the fields, inId through remark in the order shown. Ids such as
        // returnId, purchaseId and pushId, and the print and confirm flags, are left out. Null
        // fields print as the text null, and the list prints through its own toString.
        return "OrderIdForm{" +
                "inId='" + inId + '\'' +
                ", outId='" + outId + '\'' +
                ", checkId='" + checkId + '\'' +
                ", backId='" + backId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", type='" + type + '\'' +
                ", csrCustomerMobile='" + csrCustomerMobile + '\'' +
                ", detailDTOList=" + detailDTOList +
                ", errorMsg='" + errorMsg + '\'' +
                ", outAdress='" + outAdress + '\'' +
                ", outDate='" + outDate + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
