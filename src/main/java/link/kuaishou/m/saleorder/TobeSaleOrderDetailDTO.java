package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

import link.libcore.util.StringUtil;

/**
 * Detail of a sale order waiting for stock-out. Most fields have only a getter in this class, so
 * only the fields with setters below can be changed through methods. Java serialization also
 * writes imageDTOList and the clothing list, so their elements must be serializable.
 */
public class TobeSaleOrderDetailDTO implements Serializable {
    /**
     * The balances are doubles, so fractional amounts carry binary rounding. For example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double accountBalance;
    private String accountBalanceColor;
    private String accountBalanceLabelName;
    private int accountBalanceType;
    private String adressDetail;
    private String adressName;
    private String adressTel;
    private String allotId;// 调货单id
    private String allotNo;// 调货单号
    private String categoryId;
    private String categoryName;
    private String createName;// 创建人
    private String csrCustomerCategoryName;
    private String csrCustomerId;
    private String csrCustomerName;
    private int csrCustomerStatus;
    private String csrCustomerTel;
    private double currentBalance;
    private String currentBalanceLabel;
    private double currentSurplusBalance;
    private String customerId;// 客户id
    private String customerName;// 客户名称
    private int defaultSend;
    /**
     * Boxed, unlike defaultSend, so null means a status that was never set and is distinct from 0.
     */
    private Integer defaultSendStatus;
    private String deptId;// 部门Id
    private String deptName;// 部门
    private List<SaleOrderImageDTO> imageDTOList;
    private String lockMsg;
    private int lockStatus;
    private String orderId;// 订单id
    private String orderNo;// 订单号
    private int orderTotalQty;// 订单总数量
    private String outNo;
    private int outTotalQty;
    private String remark;
    private String returnId;// 退货单id
    private String returnNo;// 退货单号
    private String sendAdress;// 配送地址
    private String sendBy;// 送货人Id
    private String sendName;// 送货人
    private int sendType;
    private String supplyMobile;
    private String supplyName;
    private List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList;// 商品信息
    private int tobeTotalQty;

    public int getDefaultSend() {
        return this.defaultSend;
    }

    public int getSendType() {
        return this.sendType;
    }

    public String getAdressName() {
        return this.adressName;
    }

    public String getAdressTel() {
        return this.adressTel;
    }

    public String getAdressDetail() {
        return this.adressDetail;
    }

    public List<SaleOrderImageDTO> getImageDTOList() {
        return this.imageDTOList;
    }

    public String getCsrCustomerCategoryName() {
        return this.csrCustomerCategoryName;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getAccountBalanceLabelName() {
        return this.accountBalanceLabelName;
    }

    public String getAccountBalanceColor() {
        return this.accountBalanceColor;
    }

    public double getAccountBalance() {
        return this.accountBalance;
    }

    public int getCsrCustomerStatus() {
        return this.csrCustomerStatus;
    }

    public int getAccountBalanceType() {
        return this.accountBalanceType;
    }

    public double getCurrentBalance() {
        return this.currentBalance;
    }

    public double getCurrentSurplusBalance() {
        return this.currentSurplusBalance;
    }

    public String getCurrentBalanceLabel() {
        return this.currentBalanceLabel;
    }

    /**
     * Named Mobile but returns csrCustomerTel. No getter is named after the Tel field.
     */
    public String getCsrCustomerMobile() {
        return this.csrCustomerTel;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    /**
     * Returns the remark only when StringUtil.isNotEmpty accepts it, otherwise an empty string.
     * The other String getters here return the raw field.
     */
    public String getRemark() {
        return StringUtil.isNotEmpty(this.remark) ? this.remark : "";
    }

    public String getAllotNo() {
        return this.allotNo;
    }

    public String getAllotId() {
        return this.allotId;
    }

    public String getSupplyMobile() {
        return this.supplyMobile;
    }

    public String getSupplyName() {
        return this.supplyName;
    }

    public String getReturnId() {
        return this.returnId;
    }

    public String getReturnNo() {
        return this.returnNo;
    }

    public String getCreateName() {
        return this.createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCsrCustomerId() {
        return this.csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerName() {
        return this.csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderTotalQty() {
        return this.orderTotalQty;
    }

    public void setOrderTotalQty(int orderTotalQty) {
        this.orderTotalQty = orderTotalQty;
    }

    public String getOutNo() {
        return this.outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public int getOutTotalQty() {
        return this.outTotalQty;
    }

    public void setOutTotalQty(int outTotalQty) {
        this.outTotalQty = outTotalQty;
    }

    public String getSendAdress() {
        return this.sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this DTO.
     */
    public List<ToBeStockOutClothingInfoDTO> getToBeStockOutClothingInfoDTOList() {
        return this.toBeStockOutClothingInfoDTOList;
    }

    public void setToBeStockOutClothingInfoDTOList(List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList) {
        this.toBeStockOutClothingInfoDTOList = toBeStockOutClothingInfoDTOList;
    }

    public int getTobeTotalQty() {
        return this.tobeTotalQty;
    }

    public void setTobeTotalQty(int tobeTotalQty) {
        this.tobeTotalQty = tobeTotalQty;
    }

    public String getSendName() {
        return this.sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendBy() {
        return this.sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public int getLockStatus() {
        return this.lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getLockMsg() {
        return this.lockMsg;
    }

    public void setLockMsg(String lockMsg) {
        this.lockMsg = lockMsg;
    }

    public Integer getDefaultSendStatus() {
        return this.defaultSendStatus;
    }

    public void setDefaultSendStatus(Integer defaultSendStatus) {
        this.defaultSendStatus = defaultSendStatus;
    }

    /**
     * The text starts with ToBeStockOutDetailDTO rather than this class name, so a log search for
     * the class name will not match. It prints the clothing list through each element's own
     * toString. Addresses, balances, images and the customer account and supply fields are left
     * out.
     */
    public String toString() {
        return "ToBeStockOutDetailDTO{createName='" + this.createName + "', csrCustomerId='" + this.csrCustomerId + "', csrCustomerName='" + this.csrCustomerName + "', deptId='" + this.deptId + "', deptName='" + this.deptName + "', orderId='" + this.orderId + "', orderNo='" + this.orderNo + "', orderTotalQty=" + this.orderTotalQty + ", outNo='" + this.outNo + "', outTotalQty=" + this.outTotalQty + ", sendAdress='" + this.sendAdress + "', toBeStockOutClothingInfoDTOList=" + this.toBeStockOutClothingInfoDTOList + ", tobeTotalQty=" + this.tobeTotalQty + ", sendName='" + this.sendName + "', sendBy='" + this.sendBy + "', lockStatus=" + this.lockStatus + ", lockMsg='" + this.lockMsg + "', defaultSendStatus=" + this.defaultSendStatus + '}';
    }
}
