/*
 * Holds one customer's detail record: profile and contact fields, balance figures with their
 * display label and color, shop and category, a list of send addresses, a send history and
 * permission flags. Most String getters replace null with "" so results can be bound to text
 * without null checks, while int and double fields fall back to Java's zero default. Only some
 * fields have setters; the rest are exposed through getters alone. Because the class is
 * Serializable, writing an instance with Java serialization also writes adressList and
 * sendHistoryList, so their elements must be serializable too.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.libcore.util.StringUtil;

public class CustomerDetailBean implements Serializable {
    /**
     * Balances and amounts are kept as strings and handed back as received, so any arithmetic on
     * them needs a parse first.
     */
    private String accountBalance;
    /**
     * The label and color fields pair with their balance but their getters return them raw, so
     * they can be null even when the balance getter yields "".
     */
    private String accountBalanceColor;
    private String accountBalanceLabelName;
    private String csrCustomerAdress;
    private String csrCustomerBirth;
    private String csrCustomerCategoryId;
    private String csrCustomerEmail;
    private String csrCustomerId;
    private String csrCustomerName;
    private String csrCustomerNick;
    /**
     * Sex, sort and status are primitives, so an unset value reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int csrCustomerSex;
    private int csrCustomerSort;
    private int csrCustomerStatus;
    private String csrCustomerTel;
    private String exchangeAmount;
    private String exchangeCount;
    private String openBalance;
    private String openBalanceColor;
    private String openBalanceLabelName;
    private String remark;
    private String shopId;
    private String csrCustomerCategoryName;
    /**
     * Null until setAdressList is called; getAdressList covers the null case with an empty list.
     */
    private List<SendAddressBean> adressList;
    private String customerId;
    private int defaultSend;
    private String customerName;
    /**
     * Defaults to 0.0 when unset.
     */
    private double fixedPrice;
    private String openRemark;
    private String businessDate;
    private int openType;
    /**
     * Boxed, so it stays null when no value was given; unboxing a null getAllowOweOut() result
     * into an int throws NullPointerException.
     */
    private Integer allowOweOut; //允许欠货出库 : 0-否 1-是
    private String lastLoginTime;// 最后登录时间
    private int hccAddOrder; // 自行下单 : 0 不允许  1 允许
    private int hccQueryOrder; // 订单查询 : 0 不允许   1 允许
    /**
     * Has a getter but no setter here, and unlike adressList its getter returns null when the
     * field was never filled.
     */
    private List<SendHistoryDTO> sendHistoryList;

    public Integer getAllowOweOut() {
        return allowOweOut;
    }

    public void setAllowOweOut(Integer allowOweOut) {
        this.allowOweOut = allowOweOut;
    }

    public List<SendHistoryDTO> getSendHistoryList() {
        return sendHistoryList;
    }

    public int getDefaultSend() {
        return defaultSend;
    }

    public int getHccAddOrder() {
        return hccAddOrder;
    }

    public int getHccQueryOrder() {
        return hccQueryOrder;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Any value StringUtil.isEmpty reports as empty is replaced by "", and getCustomerName does
     * the same; the later String getters only check for null, so a stored "" passes through them
     * unchanged.
     */
    public String getCustomerId() {
        return StringUtil.isEmpty(customerId) ? "" : customerId;
    }

    public String getCustomerName() {
        return StringUtil.isEmpty(customerName) ? "" : customerName;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    /**
     * openRemark and businessDate are returned as stored, so both may be null.
     */
    public String getOpenRemark() {
        return openRemark;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public int getOpenType() {
        return openType;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public String getOpenBalanceLabelName() {
        return openBalanceLabelName;
    }

    public void setOpenBalanceLabelName(String openBalanceLabelName) {
        this.openBalanceLabelName = openBalanceLabelName;
    }

    public String getOpenBalanceColor() {
        return openBalanceColor;
    }

    public void setOpenBalanceColor(String openBalanceColor) {
        this.openBalanceColor = openBalanceColor;
    }

    /**
     * Null becomes "", so code parsing the balance as a number must handle ""; for example
     * Double.parseDouble("") throws NumberFormatException.
     */
    public String getAccountBalance() {
        return accountBalance == null ? "" : accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getCsrCustomerAdress() {
        return csrCustomerAdress == null ? "" : csrCustomerAdress;
    }

    public void setCsrCustomerAdress(String csrCustomerAdress) {
        this.csrCustomerAdress = csrCustomerAdress;
    }

    public String getCsrCustomerBirth() {
        return csrCustomerBirth == null ? "" : csrCustomerBirth;
    }

    public void setCsrCustomerBirth(String csrCustomerBirth) {
        this.csrCustomerBirth = csrCustomerBirth;
    }

    public String getCsrCustomerCategoryId() {
        return csrCustomerCategoryId == null ? "" : csrCustomerCategoryId;
    }

    public void setCsrCustomerCategoryId(String csrCustomerCategoryId) {
        this.csrCustomerCategoryId = csrCustomerCategoryId;
    }

    public String getCsrCustomerEmail() {
        return csrCustomerEmail == null ? "" : csrCustomerEmail;
    }

    public void setCsrCustomerEmail(String csrCustomerEmail) {
        this.csrCustomerEmail = csrCustomerEmail;
    }

    public String getCsrCustomerId() {
        return csrCustomerId == null ? "" : csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName == null ? "" : csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getCsrCustomerNick() {
        return csrCustomerNick == null ? "" : csrCustomerNick;
    }

    public void setCsrCustomerNick(String csrCustomerNick) {
        this.csrCustomerNick = csrCustomerNick;
    }

    public int getCsrCustomerSex() {
        return csrCustomerSex;
    }

    public void setCsrCustomerSex(int csrCustomerSex) {
        this.csrCustomerSex = csrCustomerSex;
    }

    public int getCsrCustomerSort() {
        return csrCustomerSort;
    }

    public void setCsrCustomerSort(int csrCustomerSort) {
        this.csrCustomerSort = csrCustomerSort;
    }

    public int getCsrCustomerStatus() {
        return csrCustomerStatus;
    }

    public void setCsrCustomerStatus(int csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public String getCsrCustomerTel() {
        return csrCustomerTel == null ? "" : csrCustomerTel;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
    }

    public String getExchangeAmount() {
        return exchangeAmount == null ? "" : exchangeAmount;
    }

    public void setExchangeAmount(String exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public String getExchangeCount() {
        return exchangeCount == null ? "" : exchangeCount;
    }

    public void setExchangeCount(String exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getOpenBalance() {
        return openBalance == null ? "" : openBalance;
    }

    public void setOpenBalance(String openBalance) {
        this.openBalance = openBalance;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShopId() {
        return shopId == null ? "" : shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCsrCustomerCategoryName() {
        return csrCustomerCategoryName == null ? "" : csrCustomerCategoryName;
    }

    public void setCsrCustomerCategoryName(String csrCustomerCategoryName) {
        this.csrCustomerCategoryName = csrCustomerCategoryName;
    }

    /**
     * When the field is null this returns a fresh ArrayList on each call without storing it, so
     * items added to that list are lost; call setAdressList to keep one. When set, the stored list
     * itself is returned, so edits to it change this bean.
     */
    public List<SendAddressBean> getAdressList() {
        return adressList == null ? new ArrayList<>() : adressList;
    }

    public void setAdressList(List<SendAddressBean> adressList) {
        this.adressList = adressList;
    }

    @Override
    public String toString() {
        // Reads the raw fields, not the getters, so a null field prints as null rather than "";
        // the label, color, customerId, open-related and permission fields are left out of the
        // text.
        return "CustomerDetailBean{" +
                "accountBalance='" + accountBalance + '\'' +
                ", csrCustomerAdress='" + csrCustomerAdress + '\'' +
                ", csrCustomerBirth='" + csrCustomerBirth + '\'' +
                ", csrCustomerCategoryId='" + csrCustomerCategoryId + '\'' +
                ", csrCustomerEmail='" + csrCustomerEmail + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerNick='" + csrCustomerNick + '\'' +
                ", csrCustomerSex=" + csrCustomerSex +
                ", csrCustomerSort=" + csrCustomerSort +
                ", csrCustomerStatus=" + csrCustomerStatus +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                ", exchangeAmount='" + exchangeAmount + '\'' +
                ", exchangeCount='" + exchangeCount + '\'' +
                ", openBalance='" + openBalance + '\'' +
                ", remark='" + remark + '\'' +
                ", shopId='" + shopId + '\'' +
                ", csrCustomerCategoryName='" + csrCustomerCategoryName + '\'' +
                ", adressList=" + adressList +
                '}';
    }
}
