/*
 * Holds the full detail of one sale order as a serializable value object: customer and recipient
 * data, the item, return and back-goods lists, payment lines, images, balances, and cancel and
 * status codes. Most members are plain field accessors with no checks or derived values. The
 * exceptions are a few getters that hand back an empty string or a fresh empty list in place of
 * null, and the telephone accessors, which share the mobile field. Because the class implements
 * Serializable and IEvent, an instance can be written with Java serialization and passed to code
 * that takes an IEvent. Its Bitmap field is kept out of that serialized form.
 */
package link.kuaishou.m.saleorder;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

/**
 * Java serialization of an instance writes every non-transient field, so it succeeds only when the
 * objects held in its lists are serializable too; SaleOrderPayDTO, the payment list's element
 * type, is. No constructor is declared, so the implicit no-argument one leaves every object field
 * null and every number zero or false until set.
 */
public class SaleOrderDetailDTO implements Serializable, IEvent {
    private double accountBalance; //前欠
    /**
     * Boxed Integer, so it can be null. getCheckOut passes that null through, and assigning the
     * result to an int unboxes it and throws NullPointerException.
     */
    private Integer checkOut;//是否自动结款

    private String leaveMsg;
    private int cancelStatus;//订单取消操作
    private List<SaleOrderShowDetailClothingDTO> clothingDTOList;//商品货品明细
    private String csrCustomerId;//客户id
    private String csrCustomerName;//客户名称
    private String csrCustomerMobile;//客户电话
    private String customerId;//收件人id
    private String customerName;//收件人名称
    private String debtReason;//欠款原因
    private String errorMsg;//错误信息
    private List<SaleOrderImageDTO> imageDTOS;
    private double notCount;//欠款数量
    private String orderDate;//日期
    private String orderId;//订单主键
    private String orderNo;//订单号
    /**
     * Also a boxed Integer that may be null, so compare it with equals or test for null before
     * unboxing it into an int.
     */
    private Integer outStatus;//出库状态 0 全部发货 1 未全部发货 2 未发货颜色 0白色 1蓝色 2灰色 3可取消
    private List<SaleOrderPayDTO> payDTOList;//付款方式
    private double realAmount;//实收金额
    private String remark;//备注

    private int saleStatus;//状态
    private String sendAdress;//发货地址
    private String payRemark;//支付方式
    private String accountBalanceLabelName;//前欠账
    private String accountBalanceColor;//前欠账对应的color 如 #ffff 636557
    private double derateAmount;
    /**
     * Boxed and nullable like checkOut. It and fromCg both have setters, so either can be changed
     * on an instance after it is filled, independent of every other field.
     */
    private Integer eventType;//是否需要跳转
    private boolean fromCg;//是否需要跳转到出入库

    private int csrCustomerStatus;
    private int accountBalanceType;
    private int notPay;//之前的欠款
    private double currentBalance;//当前余额
    private double currentSurplusBalance; //本次欠款
    private String currentBalanceLabel;//显示文字
    private String shopName;
    private String preOrderNo;
    private String shopImageUrl;
    private String parentId;

    private String ossKey;
    /**
     * Stored as given. Nothing in this class derives it from realAmount or any other field, so
     * setRealAmount does not update it and setOrderBalance does not check it; a caller that
     * changes one amount must set the other itself if the two are to agree.
     */
    private double orderBalance;//订单差额 =实收金额-应收金额
    private double extraAmount;//附加费用
    private String extraName;//备注名称
    private String preOrderId;
    private int debt;
    private int clearAccount;
    private List<ReturnClothingDetailDTO> returnClothingDTOList;

    private String shotNo;//短码
    private String adressName;
    private String adressTel;
    private String adressDetail;
    /**
     * transient excludes it from Java serialization, so on an instance read back from a stream
     * this is null until setBitmap is called again. Bitmap does not implement Serializable, so a
     * non-transient field holding one would make writing the object fail.
     */
    private transient Bitmap mBitmap;//二维码
    private String outMsg;
    private int outType;
    private String preDate;
    private String parentNo;
    private String returnId;
    private int returnCount;
    private boolean hideTq;
    private int setTop;
    /**
     * Has a getter but no setter in this class, like several neighbouring fields, so no method
     * here changes it once the object exists.
     */
    private String tempDate;//保存临时日期以便保存
    private String lastModifyDate;//最后修改时间

    /**
     * Same element type as clothingDTOList, but its getter returns the field as it is, so the
     * result may be null.
     */
    private List<SaleOrderShowDetailClothingDTO> returnClothingDTOListOne;//倒数第二次的退货

    private List<OrderCheckDTO> orderSeqCheckListDTOList;//签收核对的

    private int defaultSend;
    private int comfireStatus;
    private int clothingNum;
    private int returnClothingNum;

    private int backClothingNum;//回货
    private List<SaleOrderShowDetailClothingDTO> backClothingDTOList;//回货
    private String comfireName;
    /**
     * Nullable boxed Integer with no setter; the same unboxing caution as for outStatus applies.
     */
    private Integer inStatus;//出库状态 0：审核中 1：未入库 2：入库

    private String createName;
    private int sendType;
    private String categoryId;
    private String categoryName;

    private String cancelBy;
    private String cancelDate;
    private String cancelName;

    /**
     * Reads recordNum, which is declared just below; Java lets a method use a field declared later
     * in the class.
     */
    public int getRecordNum() {
        return recordNum;
    }

    /**
     * No setter exists, so getRecordNum returns 0 on an instance built with the no-argument
     * constructor.
     */
    private int recordNum;//记录单据重复次数

    public int getSetTop() {
        return setTop;
    }

    public void setSetTop(int setTop) {
        this.setTop = setTop;
    }

    public void setClearAccount(int clearAccount) {
        this.clearAccount = clearAccount;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public String getCreateName() {
        return createName;
    }

    public int getOutType() {
        return outType;
    }

    public String getOutMsg() {
        return outMsg;
    }

    public String getParentNo() {
        return parentNo;
    }

    public int getReturnCount() {
        return returnCount;
    }

    public String getReturnId() {
        return returnId;
    }

    public boolean isHideTq() {
        return hideTq;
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

    public String getPreOrderId() {
        return preOrderId;
    }

    public String getPreOrderNo() {
        return preOrderNo;
    }

    public String getComfireName() {
        return comfireName;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public int getReturnClothingNum() {
        return returnClothingNum;
    }

    public int getBackClothingNum() {
        return backClothingNum;
    }

    public int getDefaultSend() {
        return defaultSend;
    }

    public List<SaleOrderShowDetailClothingDTO> getReturnClothingDTOListOne() {
        return returnClothingDTOListOne;
    }

    public int getComfireStatus() {
        return comfireStatus;
    }

    /**
     * Returns the transient bitmap, which is null on a new or deserialized instance until
     * setBitmap stores one.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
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

    public void setHideTq(boolean hideTq) {
        this.hideTq = hideTq;
    }

    public String getParentId() {
        return parentId;
    }

    public List<ReturnClothingDetailDTO> getReturnClothingDTOList() {
        return returnClothingDTOList;
    }

    /**
     * Returns a new empty ArrayList when the field is null, so callers can iterate without a null
     * check. That list is not stored: items added to it are lost, and each call on a null field
     * returns a different instance. For example, with the field null,
     * getBackClothingDTOList().add(x) followed by getBackClothingDTOList().size() gives 0.
     */
    public List<SaleOrderShowDetailClothingDTO> getBackClothingDTOList() {
        if (backClothingDTOList == null) {
            return new ArrayList<>();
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

    public boolean isFromCg() {
        return fromCg;
    }

    public void setFromCg(boolean fromCg) {
        this.fromCg = fromCg;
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

    public double getOrderBalance() {
        return orderBalance;
    }

    public void setOrderBalance(double orderBalance) {
        this.orderBalance = orderBalance;
    }

    /**
     * notPay is an int, unlike the double amount fields, so it holds only whole values.
     */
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

    /**
     * Same null rule as getBackClothingDTOList: with a null field a throwaway empty list comes
     * back, so adding items first needs setClothingDTOList with a real list. When the field holds
     * a list, that same list is returned and changes made to it show up in this object.
     */
    public List<SaleOrderShowDetailClothingDTO> getClothingDTOList() {
        if (clothingDTOList == null) {
            return new ArrayList<>();
        }
        return clothingDTOList;
    }

    /**
     * Passing null brings back the fallback in getClothingDTOList, which then returns fresh empty
     * lists again.
     */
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
     * Reads csrCustomerMobile and returns it only when StringUtil.isNotEmpty accepts it, otherwise
     * an empty string. A null mobile therefore reads as "" here, while getCsrCustomerMobile still
     * returns null.
     */
    public String getCsrCustomerTel() {
        return StringUtil.isNotEmpty(csrCustomerMobile) ? csrCustomerMobile : "";
    }

    /**
     * Writes csrCustomerMobile. There is no separate telephone field, so this setter,
     * getCsrCustomerMobile and getCsrCustomerTel all work on one value.
     */
    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerMobile = csrCustomerTel;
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
     * Null becomes an empty string, so a reason that was never set reads as "" and can be compared
     * or concatenated without a null check.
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

    public List<SaleOrderImageDTO> getImageDTOS() {
        return imageDTOS;
    }

    public void setImageDTOS(List<SaleOrderImageDTO> imageDTOS) {
        this.imageDTOS = imageDTOS;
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

    /**
     * Returns "" for a null id, so code that tests for a missing order must check isEmpty() on the
     * result rather than null.
     */
    public String getOrderId() {
        return orderId == null ? "" : orderId;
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

    public Integer getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(Integer outStatus) {
        this.outStatus = outStatus;
    }

    /**
     * Unlike the two clothing lists, this returns the raw field, so it is null until setPayDTOList
     * stores a list.
     */
    public List<SaleOrderPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public void setPayDTOList(List<SaleOrderPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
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
     * Same empty-string fallback as getOrderId and getDebtReason.
     */
    public String getSendAdress() {
        return sendAdress == null ? "" : sendAdress;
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

    /**
     * Builds the text from the raw fields, not the getters, so a null debtReason, orderId or
     * sendAdress prints as null rather than the "" the getters give. Lists print through their
     * elements' toString, so payment lines appear in SaleOrderPayDTO's format. Only part of the
     * state is included; the bitmap, derateAmount, extraAmount, the return and back-goods lists
     * and recordNum, among others, are left out.
     */
    @Override
    public String toString() {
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
                ", imageDTOS=" + imageDTOS +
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
