/*
 * Holds the full detail of one purchase order as a plain data object. It carries header fields
 * such as numbers, dates, supplier, department and creator, along with money figures, status
 * flags, and three lists of clothing lines, images and payment records. Many fields have both a
 * getter and a setter. Others, including all three lists and the balance-name fields, have only
 * getters, so no method of this class ever changes them. Nothing here computes or cross-checks
 * values: every getter returns its field as stored, except getSupplyMobile, which replaces a value
 * StringUtil.isEmpty reports as empty with an empty string.
 */
package link.kuaishou.m.procurement;

import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.libcore.util.StringUtil;

public class PurchaseInfoSingleDTO {


    private double accountBalance;//账户余额
    private String accountBalanceColor;//账户余额颜色，应付为红色，#ED5459，预付为绿色，#6FDFB7(增加类型)
    private String accountBalanceLabelName;//账户余额名字(增加类型)
    /**
     * The balance amount, its type, its color and its label are four separate fields with separate
     * setters, and nothing keeps them in step. A caller that switches accountBalanceType between 1
     * and 2 must also set the matching color and label itself.
     */
    private int accountBalanceType;//1-应付，2-预付(增加类型)

    private String billDate;

    private String cancelDate;

    private String cancelName;

    private int cancelStatus;//是否是取消单据--1:是,0:否

    private int checkIn;//是否可入库--1:是,0:否

    private int checkOut;//是否可出库--1:是,0:否

    /**
     * The three list fields (this one, images and payments) have no initializer and no setter, so
     * they stay null until something outside this class fills them. Readers must allow for null as
     * well as an empty list.
     */
    private List<SaleOrderShowDetailClothingDTO> clothingDTOList;//销售单出库服装详情

    private String createBy;//创建人

    private String createName;//创建人姓名

    /**
     * currentBalance, currentBalanceName and currentBalanceOne have getters only, as do the pre
     * and addup balance pairs.
     */
    private double currentBalance;//本次累计欠款
    private String currentBalanceName;
    private double currentBalanceOne;//本次还款
    private String customerId;//客户id
    private String customerName;//客户名称

    private String debtReason;//欠款原因

    private String deptId;//所属部分id

    private String deptName;//所属部分名称

    private double extraAmount;//销售费用额度

    private String extraName;//销售费用额度批注

    private List<SaleOrderImageDTO> imageDTOList;//异常信息

    private String inMsg;

    private int inStatus;//入库状态
    private double notCount;//总采购欠款
    private int notPay;//是否收款--1:是,0:否，前端标为加急


    private String outMsg;

    private int outStatus;//出库状态

    private List<SaleOrderPayDTO> payDTOList;//收款记录

    private String payRemark;//收款备注

    private double preBalance;//预收款金额
    private String preBalanceName;//预收款名字

    private String purchaseDate;

    private String purchaseId;//采购单ID

    private String purchaseNo;//采购单编号

    private int purchaseStatus;//采购单状态 --0:暂存，1:采购欠款，2，已完成

    private double realAmount;//实收金额

    private String remark;//备注
    private String returnId;
    private String returnNo;
    private String shipmentNo;

    private String shotNo;//简码

    private String supplyId;//供应商ID

    private String supplyMobile;

    private String supplyName;//供应商名称

    /**
     * The getters for shipmentNo, cancelDate, cancelName and billDate have no matching setters in
     * this class.
     */
    public String getShipmentNo() {
        return shipmentNo;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getCancelName() {
        return cancelName;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setAccountBalanceType(int accountBalanceType) {
        this.accountBalanceType = accountBalanceType;
    }

    public double getCurrentBalanceOne() {
        return currentBalanceOne;
    }

    public int getAccountBalanceType() {
        return accountBalanceType;
    }

    public String getOutMsg() {
        return outMsg;
    }

    public int getOutStatus() {
        return outStatus;
    }

    public int getCheckOut() {
        return checkOut;
    }

    public String getInMsg() {
        return inMsg;
    }

    public String getReturnId() {
        return returnId;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public String getCurrentBalanceName() {
        return currentBalanceName;
    }

    /**
     * Reads addupBalance and addupBalanceName, which are declared further down. Java lets a method
     * use a field declared after it, so moving these declarations has no effect.
     */
    public double getAddupBalance() {
        return addupBalance;
    }

    public String getAddupBalanceName() {
        return addupBalanceName;
    }

    /**
     * Like the other balance and name pairs, these two fields are exposed through getters only.
     */
    private double addupBalance;
    private String addupBalanceName;


    public double getPreBalance() {
        return preBalance;
    }

    public String getPreBalanceName() {
        return preBalanceName;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    /**
     * Unlike every other getter here, this one normalizes its value. Whenever StringUtil.isEmpty
     * judges supplyMobile empty, it returns "" in place of the stored value, so callers can
     * display or concatenate the result without their own emptiness check.
     */
    public String getSupplyMobile() {
        return StringUtil.isEmpty(supplyMobile) ? "" : supplyMobile;
    }

    public String getDebtReason() {
        return debtReason;
    }

    public String getExtraName() {
        return extraName;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    /**
     * The getter name does not match the field name clothingDTOList, so renaming one of them will
     * not rename the other.
     */
    public List<SaleOrderShowDetailClothingDTO> getDetailClothingDTOList() {
        return clothingDTOList;
    }

    public List<SaleOrderImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    /**
     * Like the other two list getters, this returns the stored list object itself, not a copy. A
     * caller that adds to or clears it changes this DTO's contents.
     */
    public List<SaleOrderPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    /**
     * Stores the amount as given; nothing derives accountBalanceType, the color or the label from
     * its sign.
     */
    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public int getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(int checkIn) {
        this.checkIn = checkIn;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public int getInStatus() {
        return inStatus;
    }

    public void setInStatus(int inStatus) {
        this.inStatus = inStatus;
    }

    public double getNotCount() {
        return notCount;
    }

    public void setNotCount(double notCount) {
        this.notCount = notCount;
    }

    public int getNotPay() {
        return notPay;
    }

    public void setNotPay(int notPay) {
        this.notPay = notPay;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseNo() {
        return purchaseNo;
    }

    public void setPurchaseNo(String purchaseNo) {
        this.purchaseNo = purchaseNo;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    /**
     * Accepts any int; the 0, 1 and 2 codes listed on the field are not checked here.
     */
    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShotNo() {
        return shotNo;
    }

    public void setShotNo(String shotNo) {
        this.shotNo = shotNo;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }
}
