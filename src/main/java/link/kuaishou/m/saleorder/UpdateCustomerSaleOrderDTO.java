package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for updating a customer sale order. The three Number fields can only be set through
 * int setters, so each holds either null (never set) or an Integer.
 */
public class UpdateCustomerSaleOrderDTO implements Serializable {
    private int checkOut;
    private List<AddSaleOrderClothingDTO> clothingDTOList;// 商品列表
    private String csrCustomerId;// CSR客户ID
    private String csrCustomerName;
    private String customerId;// 客户ID
    private String debtReason;// 欠款原因
    private String errorMsg;
    private List<SaleOrderImageDTO> imageDTOS;// 图片列表
    private Number notCount;// 不计数总数
    private String orderDate;// 订单日期
    private String orderId;// 订单ID
    private List<SaleOrderPayDTO> payDTOList;// 付款列表
    private Number realAmount;// 实付款
    private String remark;// 备注
    private int saleStatus;// 销售出货状态
    private String sendAdress;// 配送地址
    private Number totalAmount;// 总金额

    public int getCheckOut() {
        return this.checkOut;
    }

    public void setCheckOut(int checkOut) {
        this.checkOut = checkOut;
    }

    public List<AddSaleOrderClothingDTO> getClothingDTOList() {
        return this.clothingDTOList;
    }

    public void setClothingDTOList(List<AddSaleOrderClothingDTO> clothingDTOList) {
        this.clothingDTOList = clothingDTOList;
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

    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDebtReason() {
        return this.debtReason;
    }

    public void setDebtReason(String debtReason) {
        this.debtReason = debtReason;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<SaleOrderImageDTO> getImageDTOS() {
        return this.imageDTOS;
    }

    public void setImageDTOS(List<SaleOrderImageDTO> imageDTOS) {
        this.imageDTOS = imageDTOS;
    }

    public Number getNotCount() {
        return this.notCount;
    }

    /**
     * Boxes the int, so getNotCount returns an Integer. A fractional count cannot be stored
     * through this setter.
     */
    public void setNotCount(int notCount) {
        this.notCount = Integer.valueOf(notCount);
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<SaleOrderPayDTO> getPayDTOList() {
        return this.payDTOList;
    }

    public void setPayDTOList(List<SaleOrderPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
    }

    public Number getRealAmount() {
        return this.realAmount;
    }

    /**
     * Only whole values fit. setRealAmount(1999) stores Integer 1999, and
     * getRealAmount().doubleValue() then gives 1999.0. An amount like 19.99 must be turned into an
     * int before it can be passed in.
     */
    public void setRealAmount(int realAmount) {
        this.realAmount = Integer.valueOf(realAmount);
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSaleStatus() {
        return this.saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getSendAdress() {
        return this.sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public Number getTotalAmount() {
        return this.totalAmount;
    }

    /**
     * Boxes the int the same way as setRealAmount. Until this is called, getTotalAmount returns
     * null and toString prints totalAmount=null.
     */
    public void setTotalAmount(int totalAmount) {
        this.totalAmount = Integer.valueOf(totalAmount);
    }

    /**
     * Includes errorMsg and every list; each list's text comes from its elements' own toString.
     */
    public String toString() {
        return "UpdateCustomerSaleOrderDTO{checkOut=" + this.checkOut + ", clothingDTOList=" + this.clothingDTOList + ", csrCustomerId='" + this.csrCustomerId + "', csrCustomerName='" + this.csrCustomerName + "', customerId='" + this.customerId + "', debtReason='" + this.debtReason + "', errorMsg='" + this.errorMsg + "', imageDTOS=" + this.imageDTOS + ", notCount=" + this.notCount + ", orderDate='" + this.orderDate + "', orderId='" + this.orderId + "', payDTOList=" + this.payDTOList + ", realAmount=" + this.realAmount + ", remark='" + this.remark + "', saleStatus=" + this.saleStatus + ", sendAdress='" + this.sendAdress + "', totalAmount=" + this.totalAmount + '}';
    }
}
