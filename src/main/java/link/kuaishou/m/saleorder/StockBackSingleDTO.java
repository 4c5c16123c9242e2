/*
 * Holds one stock-back order as a mutable bean. It carries header values such as ids, dates,
 * quantities and amounts, the customer and customer-service details, balance and status fields,
 * and three nested lists: payments, shown detail rows and order check entries. Code fills and
 * reads it only through plain accessors that store and return values with no checks or derivation,
 * so every value is exactly what was last stored. It is Serializable and also implements IEvent,
 * so the same instance can be passed wherever that interface is expected.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

import link.libcore.event.IEvent;

/**
 * Every field is private and starts at its Java default (0, 0.0, false or null). Several fields
 * have only a getter here, among them leaveMsg, deptName, debt, shopName, inMsg and payRemark, so
 * no method in this class ever assigns them.
 */
public class StockBackSingleDTO implements Serializable, IEvent {
    //退货时间
    private String backDate;
    //退货id
    private String backId;
    //退货编号
    private String backNo;
    //退货数量
    private int backQty;
    /**
     * cancelStatus and orderStatus are bare int codes with no named constants here, so each reads
     * 0 until its setter runs.
     */
    private int cancelStatus;
    private int orderStatus;
    //创建人
    private String createName;
    //客服名称
    private String csrCustomerName;
    //实退
    private double realAmount;
    //未退
    private double notCount;
    //追加
    private double extraAmount;

    private String extraName;
    //优惠
    private double derateAmount;

    //合计金额
    private Number totalAmount;
    private String customerId;
    private String customerName;
    private double currentBalance;
    /**
     * The three lists are stored and returned by reference with no copy, so changes made to a list
     * obtained from a getter show up in this object. Serializing the object also serializes these
     * lists, so the list and its elements must be Serializable or writing fails with
     * NotSerializableException.
     */
    private List<StockBackPayDTO> payDTOList;
    private List<StockBackShowDetailDTO> stockBackShowDetailDTOList;

    // 客服ID
    private String csrCustomerId;
    private String remark;

    /**
     * Only a getter exists for this list, so as far as this class's methods go it stays null.
     */
    private List<OrderCheckDTO> orderSeqCheckListDTOList;

    //已收款
    private int clearAccount;
    //备忘录
    private String leaveMsg;
    //经办人
    private String deptName;
    private int debt;
    private int defaultSend;
    /**
     * The boolean is read through isFromCg() rather than a get method, following the bean
     * convention for boolean properties.
     */
    private boolean fromCg;
    private String categoryId;
    private String categoryName;
    private String shopName;
    private String shopImageUrl;
    private String ossKey;
    private String shotNo;
    private double orderBalance;

    /**
     * This field is boxed, so unlike the int status fields it is null until filled. Unboxing
     * getInStatus() into an int while it is null throws NullPointerException, and no setter exists
     * for it here.
     */
    private Integer inStatus;
    private String inMsg;

    private String cancelName;
    private String cancelDate;
    private int notPay;
    private int csrCustomerStatus;//客服状态
    private String accountBalanceLabelName;
    private int accountBalanceType;
    private String accountBalanceColor;
    private double accountBalance;
    private String payRemark;

    private int saleStatus;
    //客户信息的事件
    private Integer eventType;
    private String debtReason;
    //余额变化
    private double currentSurplusBalance;

    public boolean isFromCg() {
        return fromCg;
    }

    public void setClearAccount(int clearAccount) {
        this.clearAccount = clearAccount;
    }

    /**
     * Reads csrCustomerMobile, the same field that getCsrCustomerTel returns. The field is
     * declared just below, which Java allows. No setCsrCustomerMobile exists, so setCsrCustomerTel
     * is the only writer.
     */
    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    private String csrCustomerMobile;

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getClearAccount() {
        return clearAccount;
    }

    public int getDebt() {
        return debt;
    }

    public Integer getInStatus() {
        return inStatus;
    }

    public String getInMsg() {
        return inMsg;
    }

    public String getCancelName() {
        return cancelName;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public int getDefaultSend() {
        return defaultSend;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    public String getExtraName() {
        return extraName;
    }

    public double getDerateAmount() {
        return derateAmount;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public List<OrderCheckDTO> getOrderSeqCheckListDTOList() {
        return orderSeqCheckListDTOList;
    }

    public String getShotNo() {
        return shotNo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setFromCg(boolean fromCg) {
        this.fromCg = fromCg;
    }

    public int getNotPay() {
        return notPay;
    }

    public void setNotPay(int notPay) {
        this.notPay = notPay;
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

    /**
     * May return null, because eventType is a boxed Integer with no initial value. Comparing it
     * with == against an int literal unboxes it and throws on null.
     */
    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getDebtReason() {
        return debtReason;
    }

    public void setDebtReason(String debtReason) {
        this.debtReason = debtReason;
    }

    /**
     * Alias of getCsrCustomerMobile over the same field, so both names always return the same
     * value.
     */
    public String getCsrCustomerTel() {
        return csrCustomerMobile;
    }

    /**
     * This is the only writer of csrCustomerMobile, so a number set under the Tel name is also
     * what getCsrCustomerMobile returns.
     */
    public void setCsrCustomerTel(String mobile) {
        this.csrCustomerMobile = mobile;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBackDate() {
        return backDate;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getBackNo() {
        return backNo;
    }

    public void setBackNo(String backNo) {
        this.backNo = backNo;
    }

    public int getBackQty() {
        return backQty;
    }

    public void setBackQty(int backQty) {
        this.backQty = backQty;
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

    public double getNotCount() {
        return notCount;
    }

    public void setNotCount(double notCount) {
        this.notCount = notCount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public List<StockBackShowDetailDTO> getStockBackShowDetailDTOList() {
        return stockBackShowDetailDTOList;
    }

    public void setStockBackShowDetailDTOList(List<StockBackShowDetailDTO> stockBackShowDetailDTOList) {
        this.stockBackShowDetailDTOList = stockBackShowDetailDTOList;
    }

    /**
     * Returns the total as a general Number, so callers pick doubleValue() or intValue()
     * themselves. It is null until setTotalAmount runs, unlike the double amounts, which start at
     * 0.0.
     */
    public Number getTotalAmount() {
        return totalAmount;
    }

    /**
     * Accepts any Number subtype, such as Integer, Double or BigDecimal, and keeps the object as
     * given.
     */
    public void setTotalAmount(Number totalAmount) {
        this.totalAmount = totalAmount;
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

    public List<StockBackPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public void setPayDTOList(List<StockBackPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
    }


    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public double getOrderBalance() {
        return orderBalance;
    }

    public void setOrderBalance(double orderBalance) {
        this.orderBalance = orderBalance;
    }

    /**
     * Stored independently of currentBalance and orderBalance; nothing in this class derives one
     * balance from another.
     */
    public double getCurrentSurplusBalance() {
        return currentSurplusBalance;
    }

    public void setCurrentSurplusBalance(double currentSurplusBalance) {
        this.currentSurplusBalance = currentSurplusBalance;
    }


    /**
     * Prints only fourteen of the fields, leaving out balances, extra and derate amounts, statuses
     * and shop data. String values appear in single quotes and numbers bare; for example, backQty
     * 3 gives ", backQty=3". Null fields print as null, and the two lists print through their
     * elements' own toString.
     */
    @Override
    public String toString() {
        return "StockBackSingleDTO{" +
                "backDate='" + backDate + '\'' +
                ", backId='" + backId + '\'' +
                ", backNo='" + backNo + '\'' +
                ", backQty=" + backQty +
                ", cancelStatus=" + cancelStatus +
                ", createName='" + createName + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", notCount=" + notCount +
                ", payDTOList=" + payDTOList +
                ", realAmount=" + realAmount +
                ", stockBackShowDetailDTOList=" + stockBackShowDetailDTOList +
                ", totalAmount=" + totalAmount +
                '}';
    }

}
