/*
 * Holds the detail of one bill waiting to ship: order, customer, department and delivery fields;
 * allot, return and supplier references; lock state; default-send settings; and the list of
 * clothing styles, each carrying its own SKU list. A few getters replace missing values so screens
 * need no null checks. The customer mobile and remark fall back to "" whenever
 * StringUtil.isNotEmpty rejects them, sendBy falls back to "" on null only, and the style list
 * falls back to a new empty list. The other getters return their fields as stored.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.libcore.util.StringUtil;

/**
 * 待发出库单-详情
 */
public class ToBeStockOutDetailDTO implements Serializable {

    /**
     * allotId, allotNo and the supplier and return fields have only getters, so inside this class
     * they stay null unless something writes the fields directly.
     */
    private String allotId;
    private String allotNo;
    private String customerName; // 归属客户

    public String getCustomerName() {
        return customerName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    private String orderDate;

    public String getAllotNo() {
        return allotNo;
    }

    public String getAllotId() {
        return allotId;
    }

    public String getSupplyMobile() {
        return supplyMobile;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public String getReturnId() {
        return returnId;
    }

    public String getReturnNo() {
        return returnNo;
    }

    private String supplyMobile;
    private String supplyName;
    private String returnId;
    private String returnNo;

    private String createName;
    private String csrCustomerId;
    private String csrCustomerName;
    private String deptId;
    private String deptName;
    private String orderId;
    private String orderNo;
    private int orderTotalQty;
    private String outNo;
    private int outTotalQty;
    private String sendAdress;
    private List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList;
    private int tobeTotalQty;
    private String sendName; // 绑定物流单位
    private String sendBy;
    private int lockStatus;
    private String lockMsg;
    /**是否默认配货**/

    private Integer defaultSendStatus;

    /**
     * Returns the stored mobile only when StringUtil.isNotEmpty accepts it, and "" otherwise.
     */
    public String getCsrCustomerMobile() {

        return StringUtil.isNotEmpty(csrCustomerMobile) ? csrCustomerMobile : "";
    }

    public int getOweCount() {
        return oweCount;
    }

    private int oweCount;
    private String csrCustomerMobile;

    public int getDefaultSend() {
        return defaultSend;
    }

    private int defaultSend;
    private String remark;
    private int lockForeverStatus;

    public int getLockForeverStatus() {
        return lockForeverStatus;
    }

    /**
     * Same fallback as getCsrCustomerMobile: any value StringUtil.isNotEmpty rejects comes back as
     * "".
     */
    public String getRemark() {
        return StringUtil.isNotEmpty(remark) ? remark : "";
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public int getOrderTotalQty() {
        return orderTotalQty;
    }

    public void setOrderTotalQty(int orderTotalQty) {
        this.orderTotalQty = orderTotalQty;
    }

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public int getOutTotalQty() {
        return outTotalQty;
    }

    public void setOutTotalQty(int outTotalQty) {
        this.outTotalQty = outTotalQty;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    /**
     * When the field is null, a fresh empty ArrayList is returned but not stored, so each call
     * yields a new object and items added to it are lost. Assign a real list through the setter
     * before adding styles.
     */
    public List<ToBeStockOutClothingInfoDTO> getToBeStockOutClothingInfoDTOList() {
        if (toBeStockOutClothingInfoDTOList == null) {
            return new ArrayList<ToBeStockOutClothingInfoDTO>();
        }
        return toBeStockOutClothingInfoDTOList;
    }

    public void setToBeStockOutClothingInfoDTOList(List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList) {
        this.toBeStockOutClothingInfoDTOList = toBeStockOutClothingInfoDTOList;
    }

    public int getTobeTotalQty() {
        return tobeTotalQty;
    }

    public void setTobeTotalQty(int tobeTotalQty) {
        this.tobeTotalQty = tobeTotalQty;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    /**
     * Checks only for null, so an empty sendBy is returned as it is. toString prints the raw field
     * and can show null where this getter gives "".
     */
    public String getSendBy() {
        if (sendBy == null) {
            return "";
        }
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getLockMsg() {
        return lockMsg;
    }

    public void setLockMsg(String lockMsg) {
        this.lockMsg = lockMsg;
    }

    /**
     * A boxed Integer, so it returns null when never set, unlike the int read by getDefaultSend;
     * unboxing that null into an int throws NullPointerException. The two values are stored
     * separately, and neither getter consults the other.
     */
    public Integer getDefaultSendStatus() {
        return defaultSendStatus;
    }

    public void setDefaultSendStatus(Integer defaultSendStatus) {
        this.defaultSendStatus = defaultSendStatus;
    }

    @Override
    public String toString() {
        // Prints raw fields rather than the getter results, so a null style list or sendBy shows
        // as null. The allot, return, supplier, mobile, remark, owe-count, default-send and
        // lock-forever fields are not included.
        return "ToBeStockOutDetailDTO{" +
                "createName='" + createName + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", deptId='" + deptId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderTotalQty=" + orderTotalQty +
                ", outNo='" + outNo + '\'' +
                ", outTotalQty=" + outTotalQty +
                ", sendAdress='" + sendAdress + '\'' +
                ", toBeStockOutClothingInfoDTOList=" + toBeStockOutClothingInfoDTOList +
                ", tobeTotalQty=" + tobeTotalQty +
                ", sendName='" + sendName + '\'' +
                ", sendBy='" + sendBy + '\'' +
                ", lockStatus=" + lockStatus +
                ", lockMsg='" + lockMsg + '\'' +
                ", defaultSendStatus=" + defaultSendStatus +
                '}';
    }
}
