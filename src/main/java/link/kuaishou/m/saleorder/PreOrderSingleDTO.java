/*
 * Holds the full data of one order for display: customer and shop details, amounts and balances,
 * delivery address, cancel details, status codes, and lists of item lines, images, payments and
 * linked bills. Consumers read it through getters and change a few values through setters. The
 * only derived results are the empty-value fallbacks. One field, csrCustomerMobile, is reached
 * through two accessor names, Mobile and Tel, that treat a missing value differently.
 * getBackClothingDTOList is the one getter that changes the object's state.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

/**
 * Detail view of a single order, passed as a serializable IEvent. Most getters return fields as
 * stored, so they may return null. Only csrCustomerMobile, sendAdress and debtReason fall back to
 * "", and only clothingDTOList and backClothingDTOList fall back to an empty list (the back list
 * keeping it). Many fields have getters but no setters, so their values can only come from outside
 * the class.
 */
public class PreOrderSingleDTO implements Serializable, IEvent {
    /**
     * Primitive, so it reads 0.0 when never set; the double amounts here, unlike the Integer
     * codes, can never be null.
     */
    private double accountBalance;//欠款
    private String billDate;
    /**
     * Boxed like outStatus and eventType, so it can be null. Writing getCheckOut() == 1 unboxes it
     * and throws NullPointerException when it is null, so check for null first or compare with
     * Integer.valueOf(1).equals(...).
     */
    private Integer checkOut;//欠货 0否  1是
    private int cancelStatus;
    private int clearAccount;
    /**
     * The object serializes as a whole only if every list and its elements are serializable. With
     * no serialVersionUID declared, adding or removing any field changes the computed stream id.
     */
    private List<SaleOrderShowDetailClothingDTO> clothingDTOList;
    private String csrCustomerId;//客户id
    private String csrCustomerName;
    /**
     * Printed and serialized as stored, so a null value stays null in toString even though
     * getCsrCustomerMobile returns "".
     */
    private String csrCustomerMobile;
    private String customerId;
    private String customerName;
    private int debt;
    /**
     * The getter maps only null to "" and applies no StringUtil check, so any other value, empty
     * or not, is returned as stored.
     */
    private String debtReason;//抹零原因
    private double derateAmount;//抹零金额
    private String errorMsg;
    private List<SaleOrderImageDTO> imageDTOList;
    private boolean hideTq;//是否隐藏提货单 false 展示 true 隐藏
    /**
     * A double, while debt is an int. The two are separate values, and no method converts one into
     * the other.
     */
    private double notCount;//欠货量
    private String orderDate;
    private double orderBalance; //订单总价
    private double preBalance; //前期欠款
    private String preBalanceName; //前期欠款
    private double addupBalance; //累计欠款
    private String addupBalanceName; //累计欠款
    private String categoryId;
    private String categoryName;
    private double extraAmount;//运费
    private String extraName;
    private String adressName;//地址收件人
    private String adressTel;
    private String adressDetail;
    private int defaultSend;//是否默认提货单，0不是默认，1是默认
    private String orderId;
    private String orderNo;
    private Integer outStatus;//出库状态（作废）
    private String outMsg;
    private int outType;
    private Integer inStatus;//退货入库状态（作废）
    /**
     * getPayDTOList returns this same list object, with no copy and no null fallback, so changes
     * made through that reference change this order.
     */
    private List<SaleOrderPayDTO> payDTOList; //历史付款
    /**
     * Both OrderCheckDTO lists are handed out as stored, so either may be null.
     */
    private List<OrderCheckDTO> preOrderSeqDTOList;//前序单列表
    private List<OrderCheckDTO> orderSeqCheckListDTOList;
    private double realAmount;//实收
    private String remark;
    private int saleStatus;//售后状态 0售后  1正常
    private String sendAdress;//地址
    private String payRemark;//付款备注 例如：nn
    private String accountBalanceLabelName;
    private String accountBalanceColor;
    private Integer eventType;//事件类型  1 去制作单 2去付款单 3退货 4退货去付款单 5去出库单
    private boolean fromCg;//来自采购单

    private String leaveMsg;

    private String shotNo;//流水号

    private double currentBalance;
    private double currentSurplusBalance;
    private String currentBalanceLabel;

    private String parentId;
    private String parentNo;
    /**
     * Unlike the ordered and back item lists, getReturnClothingDTOList has no fallback and returns
     * null when this list was never filled.
     */
    private List<SaleOrderShowDetailClothingDTO> returnClothingDTOList;//退货单款式

    private String lastModifyDate;//最后一次修改时间

    private String preOrderId;
    private String preOrderNo;
    private String preDate;

    private int returnCount;
    private String returnId;

    private String converMsg;
    private int converStatus;

    private int sendType;//是否退回，0否，1是

    private String tempDate;

    private String createName;

    /**
     * Starts null. The first getBackClothingDTOList call replaces it with an empty list, so an
     * object read once before it is serialized carries an empty list here rather than null.
     */
    private List<SaleOrderShowDetailClothingDTO> backClothingDTOList;

    private String cancelBy;
    private String cancelDate;
    private String cancelName;

    public String getBillDate() {
        return billDate;
    }

    public int getDefaultSend() {
        return defaultSend;
    }

    /**
     * Reads currentBalanceName, a field declared further down. Where a field is declared does not
     * matter to the methods, so the scattered declarations below (handFinish, ossKey, shopName,
     * notPay and others) all belong to the same object.
     */
    public String getCurrentBalanceName() {
        return currentBalanceName;
    }

    /**
     * addupBalance, preBalance and orderBalance are stored separately. No method here derives
     * addupBalance from the other two, so each must be filled on its own.
     */
    public double getAddupBalance() {
        return addupBalance;
    }

    public String getAddupBalanceName() {
        return addupBalanceName;
    }

    public double getPreBalance() {
        return preBalance;
    }

    public String getPreBalanceName() {
        return preBalanceName;
    }

    public int getHandFinish() {
        return handFinish;
    }

    private int handFinish;//0=非手动， 1=是手动完结

    public List<SaleOrderPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public int getDebt() {
        return debt;
    }

    public int getConverStatus() {
        return converStatus;
    }

    public String getConverMsg() {
        return converMsg;
    }

    public List<SaleOrderImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    public String getCreateName() {
        return createName;
    }

    /**
     * Returns the field when StringUtil.isNotEmpty accepts it and "" otherwise, so callers can
     * display or concatenate the result without a null check.
     */
    public String getCsrCustomerMobile() {
        return StringUtil.isNotEmpty(csrCustomerMobile) ? csrCustomerMobile : "";
    }

    public List<OrderCheckDTO> getPreOrderSeqDTOList() {
        return preOrderSeqDTOList;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public String getPreOrderNo() {
        return preOrderNo;
    }

    public String getPreDate() {
        return preDate;
    }

    public double getDerateAmount() {
        return derateAmount;
    }

    public List<OrderCheckDTO> getOrderSeqCheckListDTOList() {
        return orderSeqCheckListDTOList;
    }

    /**
     * hideTq has no read accessor in this class, but the value written here still travels with the
     * object when it is serialized, since every non-transient field is saved.
     */
    public void setHideTq(boolean hideTq) {
        this.hideTq = hideTq;
    }

    public String getParentId() {
        return parentId;
    }

    public List<SaleOrderShowDetailClothingDTO> getReturnClothingDTOList() {
        return returnClothingDTOList;
    }

    public List<SaleOrderShowDetailClothingDTO> getBackClothingDTOList() {
        // A missing list is kept as an empty one, so what is added to it (the pre-order receipt
        // adds the return items) stays on the order.
        if (backClothingDTOList == null) {
            backClothingDTOList = new ArrayList<>();
        }
        return backClothingDTOList;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    public String getExtraName() {
        return extraName;
    }

    public String getTempDate() {
        return tempDate;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }

    public String getShotNo() {
        return shotNo;
    }

    public void setShotNo(String shotNo) {
        this.shotNo = shotNo;
    }

    public int getSendType() {
        return sendType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getAdressName() {
        return adressName;
    }

    public String getAdressTel() {
        return adressTel;
    }

    public String getAdressDetail() {
        return adressDetail;
    }

    private String currentBalanceName;

    public boolean isFromCg() {
        return fromCg;
    }

    public void setFromCg(boolean fromCg) {
        this.fromCg = fromCg;
    }

    public String getShopName() {
        return shopName;
    }


    /**
     * Primitive, like accountBalanceType, so a value that was never filled reads 0 and cannot be
     * told apart from an explicit 0.
     */
    private int csrCustomerStatus; //0客户主账号 1客户子账号
    private int accountBalanceType; //0协商减免，1完成抹零,2抹零

    public String getOssKey() {
        return ossKey;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    private String ossKey;
    private String shopName;
    private String shopImageUrl;

    public double getOrderBalance() {
        return orderBalance;
    }

    public void setOrderBalance(double orderBalance) {
        this.orderBalance = orderBalance;
    }

    private int notPay;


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

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    /**
     * May return null when the value was never set, and setEventType(null) is also accepted. Check
     * for null before unboxing or switching on it, since switching on a null Integer throws
     * NullPointerException.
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

    public Integer getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(Integer checkOut) {
        this.checkOut = checkOut;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public List<SaleOrderShowDetailClothingDTO> getClothingDTOList() {
        // Unlike the back list, the fallback is not kept. After setClothingDTOList(null), every call
        // returns a fresh empty list, and additions to it do not reach the field.
        return clothingDTOList == null ? new ArrayList<>() : clothingDTOList;
    }

    public void setClothingDTOList(List<SaleOrderShowDetailClothingDTO> clothingDTOList) {
        this.clothingDTOList = clothingDTOList;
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

    /**
     * Reads the same csrCustomerMobile field without the "" fallback: for a null field this
     * returns null, while getCsrCustomerMobile returns "".
     */
    public String getCsrCustomerTel() {
        return csrCustomerMobile;
    }

    /**
     * The only setter for csrCustomerMobile, so what it writes is what both getCsrCustomerTel and
     * getCsrCustomerMobile read.
     */
    public void setCsrCustomerTel(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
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

    /**
     * Example: after setDebtReason(null) this returns "", and after setDebtReason("x") it returns
     * "x".
     */
    public String getDebtReason() {
        return debtReason == null ? "" : debtReason;
    }

    public void setDebtReason(String debtReason) {
        this.debtReason = debtReason;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public double getNotCount() {
        return notCount;
    }

    public void setNotCount(double notCount) {
        this.notCount = notCount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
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


    /**
     * Returns the boxed value as stored, so it can be null, while primitive status getters such as
     * getSaleStatus return 0 by default.
     */
    public Integer getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(Integer outStatus) {
        this.outStatus = outStatus;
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

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    /**
     * Uses the same rule as getCsrCustomerMobile: sendAdress is returned when
     * StringUtil.isNotEmpty accepts it, else "". toString still prints the raw field.
     */
    public String getSendAdress() {
        return StringUtil.isNotEmpty(sendAdress) ? sendAdress : "";
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * Stored independently of currentBalance; no method computes one from the other.
     */
    public double getCurrentSurplusBalance() {
        return currentSurplusBalance;
    }

    public void setCurrentSurplusBalance(double currentSurplusBalance) {
        this.currentSurplusBalance = currentSurplusBalance;
    }

    public String getCurrentBalanceLabel() {
        return currentBalanceLabel;
    }

    public void setCurrentBalanceLabel(String currentBalanceLabel) {
        this.currentBalanceLabel = currentBalanceLabel;
    }

    /**
     * The three cancel fields are plain strings, each set on its own; no method here ties them to
     * cancelStatus or to each other.
     */
    public String getCancelBy() {
        return cancelBy;
    }

    public void setCancelBy(String cancelBy) {
        this.cancelBy = cancelBy;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getCancelName() {
        return cancelName;
    }

    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    @Override
    public String toString() {
        // Builds its text from the raw fields, not the getters, so null lists and strings print as
        // null instead of the getters' fallbacks. It covers only part of the fields, leaving out,
        // for example, billDate, the balance names, the return and back item lists and the
        // sequence lists. The text starts with the fixed label in the string literal, not the
        // class name, so search logs for that label.
        return "SaleOrderDetailDTO{" +
                "accountBalance=" + accountBalance +
                ", checkOut=" + checkOut +
                ", cancelStatus=" + cancelStatus +
                ", clothingDTOList=" + clothingDTOList +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerMobile='" + csrCustomerMobile + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", debtReason='" + debtReason + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", imageDTOList=" + imageDTOList +
                ", notCount=" + notCount +
                ", orderDate='" + orderDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", outStatus=" + outStatus +
                ", payDTOList=" + payDTOList +
                ", realAmount=" + realAmount +
                ", remark='" + remark + '\'' +
                ", saleStatus=" + saleStatus +
                ", sendAdress='" + sendAdress + '\'' +
                ", payRemark='" + payRemark + '\'' +
                ", accountBalanceLabelName='" + accountBalanceLabelName + '\'' +
                ", accountBalanceColor='" + accountBalanceColor + '\'' +
                ", eventType=" + eventType +
                ", fromCg=" + fromCg +
                ", leaveMsg='" + leaveMsg + '\'' +
                ", csrCustomerStatus=" + csrCustomerStatus +
                ", accountBalanceType=" + accountBalanceType +
                ", notPay=" + notPay +
                ", currentBalance=" + currentBalance +
                ", currentSurplusBalance=" + currentSurplusBalance +
                ", currentBalanceLabel='" + currentBalanceLabel + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopImageUrl='" + shopImageUrl + '\'' +
                ", ossKey='" + ossKey + '\'' +
                ", adressName='" + adressName + '\'' +
                ", adressTel='" + adressTel + '\'' +
                ", adressDetail='" + adressDetail + '\'' +
                ", createName='" + createName + '\'' +
                ", cancelBy='" + cancelBy + '\'' +
                ", cancelDate='" + cancelDate + '\'' +
                ", cancelName='" + cancelName + '\'' +
                ", orderBalance=" + orderBalance +
                '}';
    }
}
