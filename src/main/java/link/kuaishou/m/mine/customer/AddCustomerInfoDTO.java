package link.kuaishou.m.mine.customer;

import java.io.Serializable;

/**
 * Collects the fields entered for a new customer: name, contact details, category, sort and status
 * strings, plus opening-bill settings such as opening balance, date and remark, and permission and
 * warning flags. Because it implements Serializable, an instance can be written by standard Java
 * serialization. Several fields have setters but no getters in this class: businessDate,
 * openRemark, defaultSend, hccAddOrder, hccQueryOrder, customerId and fixedPrice. toString prints
 * only the csrCustomer fields and remark.
 */
public class AddCustomerInfoDTO implements Serializable {
    /**
     * Held as a String; no date parsing or format check happens here.
     */
    private String businessDate;// 开单日期  日期
    private String openRemark;
    /**
     * An int, so it reads 0 until setOpenType is called; the values it may take are not checked
     * here.
     */
    private int openType;    //  是否 首次开单
    /**
     * Stored as text rather than a number; getOpeningBalance returns an empty string instead of
     * null, so callers can treat it as a String directly.
     */
    private String openingBalance;       // 期初余额
    private String csrCustomerAdress;
    private String csrCustomerBirth;
    private String csrCustomerCategoryId;
    private String csrCustomerEmail;
    private String csrCustomerName;
    private String csrCustomerNick;
    private String csrCustomerSex;
    private String csrCustomerSort;
    private String csrCustomerStatus;
    private String csrCustomerTel;
    private String remark;

    /**
     * The trailing comment says 1 means warn; any int is accepted without a range check.
     */
    private int useWarnUp;  // 是否预警  1预警

    /**
     * An Integer rather than an int, so it stays null until set; callers unboxing getAllowOweOut
     * without a null check would throw a NullPointerException. The trailing comment lists 0, 1 and
     * 2, but the setter accepts any value.
     */
    private Integer allowOweOut;  //allowOweOut 是否允许超欠款开单  0 不允许  1 提醒 2允许

    public Integer getAllowOweOut() {
        return allowOweOut;
    }

    public void setAllowOweOut(Integer allowOweOut) {
        this.allowOweOut = allowOweOut;
    }

    public void setDefaultSend(int defaultSend) {
        this.defaultSend = defaultSend;
    }

    /**
     * The declarations are mixed in among the methods; field order has no effect on behaviour.
     */
    private int defaultSend;//是否默认发货

    public void setHccAddOrder(int hccAddOrder) {
        this.hccAddOrder = hccAddOrder;
    }

    public void setHccQueryOrder(int hccQueryOrder) {
        this.hccQueryOrder = hccQueryOrder;
    }

    /**
     * Both permission flags are ints with setters only; they default to 0.
     */
    private int hccAddOrder;// 是否允许采购
    private int hccQueryOrder;// 是否允许查看


    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    private String customerId;

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    /**
     * A String, like openingBalance, so any text is accepted without numeric validation.
     */
    private String fixedPrice;// 固定价

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public void setOpenRemark(String openRemark) {
        this.openRemark = openRemark;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getOpeningBalance() {
        // For example, with openingBalance never set, this returns an empty string; a set value
        // such as "100.5" comes back unchanged.
        return openingBalance == null ? "" : openingBalance;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }

    public int getUseWarnUp() {
        return useWarnUp;
    }

    public void setUseWarnUp(int useWarnUp) {
        this.useWarnUp = useWarnUp;
    }

    /**
     * Equivalent to calling the no-argument constructor; the created object has every String null,
     * every int 0 and allowOweOut null.
     */
    public static AddCustomerInfoDTO create() {
        return new AddCustomerInfoDTO();
    }

    public String getCsrCustomerAdress() {
        return csrCustomerAdress;
    }

    public void setCsrCustomerAdress(String csrCustomerAdress) {
        this.csrCustomerAdress = csrCustomerAdress;
    }

    public String getCsrCustomerBirth() {
        return csrCustomerBirth;
    }

    public void setCsrCustomerBirth(String csrCustomerBirth) {
        this.csrCustomerBirth = csrCustomerBirth;
    }

    public String getCsrCustomerCategoryId() {
        return csrCustomerCategoryId;
    }

    public void setCsrCustomerCategoryId(String csrCustomerCategoryId) {
        this.csrCustomerCategoryId = csrCustomerCategoryId;
    }

    public String getCsrCustomerEmail() {
        return csrCustomerEmail;
    }

    public void setCsrCustomerEmail(String csrCustomerEmail) {
        this.csrCustomerEmail = csrCustomerEmail;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getCsrCustomerNick() {
        return csrCustomerNick;
    }

    public void setCsrCustomerNick(String csrCustomerNick) {
        this.csrCustomerNick = csrCustomerNick;
    }

    public String getCsrCustomerSex() {
        return csrCustomerSex;
    }

    public void setCsrCustomerSex(String csrCustomerSex) {
        this.csrCustomerSex = csrCustomerSex;
    }

    public String getCsrCustomerSort() {
        return csrCustomerSort;
    }

    public void setCsrCustomerSort(String csrCustomerSort) {
        this.csrCustomerSort = csrCustomerSort;
    }

    public String getCsrCustomerStatus() {
        return csrCustomerStatus;
    }

    public void setCsrCustomerStatus(String csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public String getCsrCustomerTel() {
        return csrCustomerTel;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Leaves out the opening, permission, price and id fields, so logged output does not show,
        // for example, openingBalance or allowOweOut.
        return "AddCustomerInfoDTO{" +
                "csrCustomerAdress='" + csrCustomerAdress + '\'' +
                ", csrCustomerBirth='" + csrCustomerBirth + '\'' +
                ", csrCustomerCategoryId='" + csrCustomerCategoryId + '\'' +
                ", csrCustomerEmail='" + csrCustomerEmail + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerNick='" + csrCustomerNick + '\'' +
                ", csrCustomerSex='" + csrCustomerSex + '\'' +
                ", csrCustomerSort='" + csrCustomerSort + '\'' +
                ", csrCustomerStatus='" + csrCustomerStatus + '\'' +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
