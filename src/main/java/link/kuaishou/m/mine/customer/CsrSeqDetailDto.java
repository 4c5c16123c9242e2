/*
 * Holds the detail of one account-flow entry: bill date, id and number, customer and supplier
 * names and phones, payment method and amounts, receiver, remark, attached images, old-style lists
 * of unpaid and repaid bills, and the balance figures with their labels. Some fields have setters
 * and others only getters. The getters for favourableAmount, payAmount and remark turn null into
 * an empty string, and getSupplyMobile does the same for anything StringUtil.isNotEmpty rejects;
 * all other getters return fields as stored. The list getters hand out the stored list itself, so
 * a caller's changes to it show through this object.
 */
package link.kuaishou.m.mine.customer;

import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.libcore.util.StringUtil;

public class CsrSeqDetailDto {

    private String billDate;
    private String billId;
    private String csrCustomerId;
    /**
     * The shop payment id and name are read-only here, whereas payName and payType have setters.
     */
    private String shopPayId;
    private String shopPayName;

    /**
     * 本次总欠款
     */
    private double notCount;
    /**
     * 给客户补掉零
     */
    private String favourableAmount;
    /**
     * 客户名称
     */
    private String csrCustomerName;
    /**
     * 本次收款
     */
    private String payAmount;
    /**
     * 收款方式
     */
    private String payName;
    /**
     * 收款方式 字段
     */
    private int payType;

    /**
     * 备注
     */
    private String remark;
    /**
     * 首单id
     */
    private String customerId;
    /**
     * 供应商名称
     */
    private String supplyName;
    /**
     * 供应商ID
     */
    private String supplyId;

    /**
     * This list is null until it is set, since no initialiser creates an empty list.
     */
    private List<SaleOrderImageDTO> quickCollectionImageDTOList;
    /**
     * 首单名称
     */
    private String customerName;

    /**
     * 基础数据未还款  返回数据 旧版
     */
    private List<CheckBillListDTO> checkBillDTOList;

    /**
     * 已还款流水 返回数据 旧版
     */
    private List<CheckBillListDTO> checkEditBillDTOList;


    /**
     * 单据类型
     */
    private int billType;

    /**
     * This has only a getter and is a double, so an unfilled amount reads as 0.0.
     */
    private double amount;

    private String receiveByName;
    private String receiveBy;
    private String billNo;

    /**
     * 余额
     */
    private double currentBalance;
    /**
     * Each balance figure is paired with its own label string: currentBalance with this field,
     * currentSurplusBalance with currentSurplusBalanceLabelName, and accountBalance with
     * accountBalanceLabelName. The labels are stored text, not computed from the numbers.
     */
    private String currentBalanceLabelName;
    /**
     * 本次欠款
     */
    private double currentSurplusBalance;
    private String currentSurplusBalanceLabelName;
    /**
     * 当前余额
     */
    private double accountBalance;
    private String accountBalanceLabelName;

    /**
     * 客户联系电话
     */
    private String csrCustomerTel;
    /**
     * 供应商联系电话
     */
    private String supplyMobile;
    public String getSupplyMobile() {
        // Unlike csrCustomerTel, which is returned raw and may be null, the supplier phone falls
        // back to an empty string whenever StringUtil.isNotEmpty rejects it.
        return StringUtil.isNotEmpty(supplyMobile) ? supplyMobile : "";
    }

    public String getCsrCustomerTel() {
        return csrCustomerTel;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public String getCurrentBalanceLabelName() {
        return currentBalanceLabelName;
    }

    public double getCurrentSurplusBalance() {
        return currentSurplusBalance;
    }

    public String getCurrentSurplusBalanceLabelName() {
        return currentSurplusBalanceLabelName;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public String getReceiveByName() {
        return receiveByName;
    }

    public String getReceiveBy() {
        return receiveBy;
    }

    public int getBillType() {
        return billType;
    }

    public String getShopPayName() {
        return shopPayName;
    }

    /**
     * Returns the stored list or null, so callers that iterate it need their own null check.
     */
    public List<CheckBillListDTO> getCheckEditBillDTOList() {
        return checkEditBillDTOList;
    }

    public double getAmount() {
        return amount;
    }

    public double getNotCount() {
        return notCount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Returns the stored list or null, as with the repaid-bill list.
     */
    public List<CheckBillListDTO> getCheckBillDTOList() {
        return checkBillDTOList;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getSupplyId() {
        return supplyId;
    }



    public String getShopPayId() {
        return shopPayId;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }


    public String getFavourableAmount() {
        // favourableAmount and payAmount are held as text, unlike the double fields notCount and
        // amount. Null reads as an empty string, so string concatenation shows a blank rather than
        // the text null.
        return favourableAmount == null ? "" : favourableAmount;
    }

    public void setFavourableAmount(String favourableAmount) {
        this.favourableAmount = favourableAmount;
    }


    public String getPayAmount() {
        return payAmount == null ? "" : payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getRemark() {
        // A null remark becomes an empty string, and an empty remark is kept as it is. Unlike
        // getSupplyMobile, this check does not go through StringUtil.
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SaleOrderImageDTO> getQuickCollectionImageDTOList() {
        return quickCollectionImageDTOList;
    }

    /**
     * Stores the given list reference directly, so later changes the caller makes to that list are
     * visible through the getter.
     */
    public void setQuickCollectionImageDTOList(List<SaleOrderImageDTO> quickCollectionImageDTOList) {
        this.quickCollectionImageDTOList = quickCollectionImageDTOList;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }
}
