/*
 * Holds one stock-out record for printing. It covers the order and customer, quantities, shop
 * contact details, delivery and cancellation data, and nested lists of detail, payment, check,
 * send-record and image DTOs. Values enter through setters or, for the many fields that only have
 * a getter, through direct field writes such as Java deserialization, which Serializable allows.
 * Several getters turn a null text or list into an empty one so printing code can skip null
 * checks, while the rest return the raw field. The object also implements IEvent and carries an
 * optional eventType.
 */
package link.kuaishou.support.print.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SendRecordDTO;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

/**
 * Implements IEvent without adding any event method of its own; eventType is the only
 * event-related field here.
 */
public class StockOutSingleDTO implements Serializable, IEvent {

    /**
     * Int status and count fields like this one default to 0 when never set, so a stored 0 cannot
     * be told apart from a missing value.
     */
    private int cancelStatus;

    private String createDate;
    private String createName;
    private String csrCustomerName;
    private String csrCustomerMobile;
    /**
     * getDetailDTOList returns this list as stored, so it may be null, unlike payDTOList whose
     * getter substitutes an empty list.
     */
    private List<StockOutShowDetailDTO> detailDTOList;
    private String orderId;
    private String orderNo;
    private String outAdress;
    private String outDate;
    private String outId;
    private String outNo;
    /**
     * These quantities are stored exactly as given; no relation between them, such as a difference
     * or total, is computed or checked in this class.
     */
    private int outQty;
    private String remark;
    private String leaveMsg;
    private String customerName;
    private int difQty;
    private int disCount;
    private int disQty;
    private int orderQty;
    private String orderDate;
    private String payRemark;
    private String shopAdress;
    private String shopTel;

    /**
     * Has a getter but no setter here, like price, subAmount, payMsg, outType and the category
     * fields; such fields stay null or 0 unless written directly, for example when the object is
     * rebuilt by deserialization.
     */
    private String csrCustomerId;
    private String sendName;
    /**
     * Boxed Integer, so unlike the int fields it can be null when no event type was set.
     */
    private Integer eventType;
    private int csrCustomerStatus;
    private int accountBalanceType;
    private String accountBalanceColor;
    private double accountBalance;
    private int sendStatus;
    /**
     * The payment list is read through getPayDTOList, which never returns null; the other lists
     * below are returned raw.
     */
    private List<SaleOrderPayDTO> payDTOList;
    private List<OrderCheckDTO> orderSeqCheckListDTOList;
    private int tbdPrintNum;
    private List<SendRecordDTO> sendRecordDTOList;
    private String sendRemark;
    private String sendDate;
    private String deliveryName;
    private String deliveryBy;
    private List<StockOutImageDTO> imageDTOList;
    private double price;
    private double subAmount;
    private String deptId;
    private int defaultSend;

    private String shotNo;
    private List<StockOutImageDTO> outImageDTOList;
    private int oweCount;
    private String cancelDate;
    private String cancelName;

    private String allotNo;
    private String allotId;
    private String returnNo;
    private String supplyName;
    private String supplyMobile;
    private String returnId;
    private String deptName;
    private int totalprintnum;

    public String getPayMsg() {
        return payMsg;
    }

    /**
     * Declared after its getter, which is legal in Java; with no setter it stays null unless
     * written directly.
     */
    private String payMsg;

    public double getPrice() {
        return price;
    }

    public double getSubAmount() {
        return subAmount;
    }

    public List<SaleOrderPayDTO> getPayDTOList() {
        // When the field is null this returns a new empty ArrayList on every call; anything added
        // to that list is not stored in this object, so later calls return a fresh empty list
        // again.
        return payDTOList == null ? new ArrayList<>() : payDTOList;
    }

    public List<OrderCheckDTO> getOrderSeqCheckListDTOList() {
        // Returned raw and may be null; callers iterating it must check first.
        return orderSeqCheckListDTOList;
    }

    public int getTbdPrintNum() {
        return tbdPrintNum;
    }

    public List<SendRecordDTO> getSendRecordDTOList() {
        return sendRecordDTOList;
    }

    public String getSendRemark() {
        // Null becomes "" so the send remark can be printed directly; the field itself keeps null.
        return sendRemark == null ? "" : sendRemark;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryBy() {
        return deliveryBy;
    }

    public List<StockOutImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    public String getDeptId() {
        return deptId;
    }

    public int getDefaultSend() {
        return defaultSend;
    }

    public List<StockOutImageDTO> getOutImageDTOList() {
        return outImageDTOList;
    }

    public int getOweCount() {
        return oweCount;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getCancelName() {
        return cancelName;
    }

    public String getAllotNo() {
        return allotNo;
    }

    public String getAllotId() {
        return allotId;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public String getSupplyMobile() {
        return supplyMobile;
    }

    public String getReturnId() {
        return returnId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getTotalprintnum() {
        return totalprintnum;
    }

    /**
     * One of the few later fields with a setter, so the total print count can be updated after the
     * object is built.
     */
    public void setTotalprintnum(int totalprintnum) {
        this.totalprintnum = totalprintnum;
    }

    private int outType;

    public int getOutType() {
        return outType;
    }

    private String categoryName;

    private String categoryId;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public int getCsrCustomerStatus() {
        return csrCustomerStatus;
    }

    public void setCsrCustomerStatus(int csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public int getAccountBalanceType() {
        return accountBalanceType;
    }

    public void setAccountBalanceType(int accountBalanceType) {
        this.accountBalanceType = accountBalanceType;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    /**
     * May return null; unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    /**
     * Reads the same field as getCsrCustomerMobile but returns "" instead of null, so the two
     * getters differ only when no mobile was set.
     */
    public String getCsrCustomerTel() {
        return csrCustomerMobile == null ? "" : csrCustomerMobile;
    }

    /**
     * Writes the same field as setCsrCustomerMobile; whichever of the two setters runs last
     * decides the stored value.
     */
    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerMobile = csrCustomerTel;
    }

    public List<StockOutShowDetailDTO> getDetailDTOList() {
        return detailDTOList;
    }

    public void setDetailDTOList(List<StockOutShowDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOutAdress() {
        return outAdress == null ? "" : outAdress;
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

    /**
     * Like the address, shop telephone, pay remark and send-name getters, this returns "" for null
     * while the setter stores null as given, so the field and the getter can disagree.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public void setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
    }

    public String getCustomerName() {
        // Returns the stored name only when StringUtil.isNotEmpty accepts it, otherwise "", so
        // printing code gets a string rather than an unusable value.
        return StringUtil.isNotEmpty(customerName) ? customerName : "";
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public int getDisQty() {
        return disQty;
    }

    public void setDisQty(int disQty) {
        this.disQty = disQty;
    }

    public int getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getPayRemark() {
        return payRemark == null ? "" : payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public String getShopAdress() {
        return shopAdress == null ? "" : shopAdress;
    }

    public void setShopAdress(String shopAdress) {
        this.shopAdress = shopAdress;
    }

    public String getShopTel() {
        return shopTel == null ? "" : shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getSendName() {
        return sendName == null ? "" : sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getShotNo() {
        return shotNo;
    }

    public void setShotNo(String shotNo) {
        this.shotNo = shotNo;
    }

    /**
     * Reads the fields directly, so a null text shows as "null" rather than the "" the getters
     * give. It includes the fields from cancelStatus through sendStatus plus shotNo. It leaves out
     * the payment, check, send-record and image lists, the price and amount values, and the allot,
     * return and cancel data.
     */
    @Override
    public String toString() {
        return "StockOutSingleDTO{" +
                "cancelStatus=" + cancelStatus +
                ", createDate='" + createDate + '\'' +
                ", createName='" + createName + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerMobile='" + csrCustomerMobile + '\'' +
                ", detailDTOList=" + detailDTOList +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", outAdress='" + outAdress + '\'' +
                ", outDate='" + outDate + '\'' +
                ", outId='" + outId + '\'' +
                ", outNo='" + outNo + '\'' +
                ", outQty=" + outQty +
                ", remark='" + remark + '\'' +
                ", leaveMsg='" + leaveMsg + '\'' +
                ", customerName='" + customerName + '\'' +
                ", difQty=" + difQty +
                ", disCount=" + disCount +
                ", disQty=" + disQty +
                ", orderQty=" + orderQty +
                ", orderDate='" + orderDate + '\'' +
                ", payRemark='" + payRemark + '\'' +
                ", shopAdress='" + shopAdress + '\'' +
                ", shopTel='" + shopTel + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", sendName='" + sendName + '\'' +
                ", eventType=" + eventType +
                ", csrCustomerStatus=" + csrCustomerStatus +
                ", accountBalanceType=" + accountBalanceType +
                ", accountBalanceColor='" + accountBalanceColor + '\'' +
                ", accountBalance=" + accountBalance +
                ", sendStatus=" + sendStatus +
                ", shotNo=" + shotNo +
                '}';
    }
}
