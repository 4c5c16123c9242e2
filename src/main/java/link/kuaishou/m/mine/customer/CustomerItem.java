/*
 * Holds one customer row: identity and contact, balance with its type, label and color, last order
 * date, an attached order id and type, delivery method and address, default-send flag and a
 * selection flag in isCheck. It also implements IEvent, so the same object can be handed on
 * wherever that type is expected. Only a few getters normalize: customerId, customerName,
 * categoryId, csrCustomerId and csrCustomerTel map empty values to "" through StringUtil, and
 * lastOrderDate maps null to "". Every other String getter returns the field as stored and may
 * yield null.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;

import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

public class CustomerItem implements Serializable, IEvent {

    /**
     * Fixed at 1L so Java serialization can still read instances written before fields were added;
     * changing it makes those reads fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String accountBalance;
    private String createDate;
    private String csrCustomerAdress;
    private String csrCustomerCategoryName;
    private String csrCustomerId;
    private String csrCustomerName;
    /**
     * Status is a String here, whereas CustomerDetailBean stores it as an int, so copying between
     * the two needs a conversion, e.g. 1 becomes "1".
     */
    private String csrCustomerStatus;
    private String csrCustomerTel;
    private String lastOrderDate;
    private String categoryId;
    private String customerId;
    private String customerName;
    /**
     * Defaults to 0.0 until setFixedPrice is called.
     */
    private double fixedPrice;
    private String orderId;
    /**
     * Has a getter but no setter in this class, so it reads 0 unless filled by other means.
     */
    private int orderType;
    private int accountBalanceType;// 邮费类型 1欠款   2充值
    private String accountBalanceLabelName;
    private String accountBalanceColor;
    private int from_view; // 来自哪个页面的 1财务首页  2常用邮费模板
    private int sendType; //	配送方式 : 1 站内收件  2 快递邮寄
    private String adressName;// 站内收件人姓名
    private String adressTel;// 站内收件人电话号码
    private String adressDetail;// 站内收件地址（邮寄地址）
    private String sendAdress;// 篇幅的地址描述
    private int defaultSend;// 是否为默认寄货方式：0 否  1是

    public int getDefaultSend() {
        return defaultSend;
    }

    public void setDefaultSend(int defaultSend) {
        this.defaultSend = defaultSend;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public String getAdressDetail() {
        return adressDetail;
    }

    public void setAdressDetail(String adressDetail) {
        this.adressDetail = adressDetail;
    }

    public String getAdressName() {
        return adressName;
    }

    public void setAdressName(String adressName) {
        this.adressName = adressName;
    }

    public String getAdressTel() {
        return adressTel;
    }

    public void setAdressTel(String adressTel) {
        this.adressTel = adressTel;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    /**
     * Selection state is not transient, so it travels with the item when it is serialized and
     * keeps its true or false value.
     */
    private boolean isCheck; // 是否选中了

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getLastOrderDate() {
        return lastOrderDate == null ? "" : lastOrderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Values StringUtil.isEmpty reports as empty come back as "", so callers can compare or
     * display the id without a null check.
     */
    public String getCustomerId() {
        return StringUtil.isEmpty(customerId) ? "" : customerId;
    }

    public String getCustomerName() {
        return StringUtil.isEmpty(customerName) ? "" : customerName;
    }

    public void setFixedPrice(double fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return StringUtil.isEmpty(categoryId) ? "" : categoryId;
    }

    public int getAccountBalanceType() {
        return accountBalanceType;
    }

    public void setAccountBalanceType(int accountBalanceType) {
        this.accountBalanceType = accountBalanceType;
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

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    /**
     * Returned as stored and may be null, unlike CustomerDetailBean.getAccountBalance, which maps
     * null to "".
     */
    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCsrCustomerAdress() {
        return csrCustomerAdress;
    }

    public void setCsrCustomerAdress(String csrCustomerAdress) {
        this.csrCustomerAdress = csrCustomerAdress;
    }

    public String getCsrCustomerCategoryName() {
        return csrCustomerCategoryName;
    }

    public void setCsrCustomerCategoryName(String csrCustomerCategoryName) {
        this.csrCustomerCategoryName = csrCustomerCategoryName;
    }

    /**
     * Returns the id only when StringUtil.isNotEmpty accepts it, otherwise "".
     */
    public String getCsrCustomerId() {
        return StringUtil.isNotEmpty(csrCustomerId) ? csrCustomerId : "";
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

    public String getCsrCustomerStatus() {
        return csrCustomerStatus;
    }

    public void setCsrCustomerStatus(String csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
    }

    public String getCsrCustomerTel() {
        return StringUtil.isNotEmpty(csrCustomerTel) ? csrCustomerTel : "";
    }

    @Override
    public String toString() {
        // Prints only balance, creation date and the csr fields, straight from the fields, so
        // nulls show as null.
        return "CustomerItem{" +
                "accountBalance='" + accountBalance + '\'' +
                ", createDate='" + createDate + '\'' +
                ", csrCustomerAdress='" + csrCustomerAdress + '\'' +
                ", csrCustomerCategoryName='" + csrCustomerCategoryName + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerStatus='" + csrCustomerStatus + '\'' +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                '}';
    }
}
