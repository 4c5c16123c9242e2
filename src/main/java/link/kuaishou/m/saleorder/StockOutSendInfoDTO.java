/*
 * Holds the shipping details of one stock-out bill: customer contact, ordered, shipped and
 * differing quantities, shipment number, remarks, images and a list of send records. The fields
 * from csrCustomerId to imageDTOList have getters and setters. The payment, delivery, status and
 * send-record fields declared after them are read-only here and can be filled only by code that
 * writes fields directly. Each accessor just reads or writes its own field.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class StockOutSendInfoDTO implements Serializable {
    private String csrCustomerId;
    private String csrCustomerMobile;
    private String csrCustomerName;
    private int difQty;
    private int disCount;
    private String orderId;
    private int orderQty;
    private String outDate;
    private String outId;
    private String outNo;
    private int outQty;
    private String sendNo;
    private String sendRemark;
    private List<StockOutImageDTO> imageDTOList;
    private String payRemark;
    private String payName;
    /**
     * Held as a double, so an amount such as 0.1 is stored as the nearest binary value, and sums
     * of several costs can show rounding error unless rounded before display.
     */
    private double otherCost;
    private String tempDate;
    private String remark;
    private String outRemark;
    private String shopPayId;
    /**
     * Read-only here; getSendRecordDTOList returns this reference as stored, which is null when
     * nothing filled it, not an empty list.
     */
    private List<SendRecordDTO> sendRecordDTOList;
    /**
     * An int that defaults to 0, so a bill whose send status was never filled reads the same as
     * status 0.
     */
    private int sendStatus;
    private String sendDate;
    private String deliveryName;
    private String deliveryBy;

    public List<SendRecordDTO> getSendRecordDTOList() {
        return sendRecordDTOList;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getDeliveryBy() {
        return deliveryBy;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public String getOutRemark() {
        return outRemark;
    }

    public String getRemark() {
        return remark;
    }

    public String getTempDate() {
        return tempDate;
    }

    public double getOtherCost() {
        return otherCost;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public String getPayName() {
        return payName;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public void setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public int getDifQty() {
        return difQty;
    }

    public void setDifQty(int difQty) {
        this.difQty = difQty;
    }

    public int getDisCount() {
        return disCount;
    }

    public void setDisCount(int disCount) {
        this.disCount = disCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }

    public String getSendNo() {
        return sendNo;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
    }

    public String getSendRemark() {
        return sendRemark;
    }

    public void setSendRemark(String sendRemark) {
        this.sendRemark = sendRemark;
    }

    public List<StockOutImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getImageDTOList and in toString.
     */
    public void setImageDTOList(List<StockOutImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    @Override
    public String toString() {
        // Covers only the fields from csrCustomerId to imageDTOList, which are the ones with
        // setters; payment, delivery, status and send-record values never appear in the output.
        // imageDTOList is printed through the list's own toString, so each element's toString
        // decides how that part looks.
        return "StockOutSendInfoDTO{" +
                "csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerMobile='" + csrCustomerMobile + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", difQty=" + difQty +
                ", disCount=" + disCount +
                ", orderId='" + orderId + '\'' +
                ", orderQty=" + orderQty +
                ", outDate='" + outDate + '\'' +
                ", outId='" + outId + '\'' +
                ", outNo='" + outNo + '\'' +
                ", outQty=" + outQty +
                ", sendNo='" + sendNo + '\'' +
                ", sendRemark='" + sendRemark + '\'' +
                ", imageDTOList=" + imageDTOList +
                '}';
    }


}
