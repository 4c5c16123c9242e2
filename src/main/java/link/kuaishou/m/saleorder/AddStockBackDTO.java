/*
 * Holds the data for adding a stock-back record: header values such as date, ids and customer
 * details, a list of AddStockBackDetailDTO lines, a list of StockBackPayDTO payments, and amount
 * adjustments. An instance starts from create() and is filled through setters, most of which
 * return this so the calls can be chained. Only notPay, payRemark, debtReason, backId and
 * saleStatus have getters here; the other fields have no accessor in this class.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class AddStockBackDTO {

    /**
     * Fields with no access modifier are package-private, so other classes in
     * link.kuaishou.m.saleorder can read and write them directly without the setters.
     */
    String backDate;
    String backId;
    String customerId;
    String csrCustomerId;
    String csrCustomerName;
    String csrCustomerMobile;
    List<AddStockBackDetailDTO> detailDTOList;
    double notCount;
    double realAmount;
    List<StockBackPayDTO> payDTOList;
    String remark;
    /**
     * notPay and saleStatus are primitive ints, so an unset value reads back as 0 rather than
     * null.
     */
    private int notPay;
    String payRemark;
    String debtReason;

    private double derateAmount;
    private double extraAmount;
    private String categoryId;
    private String extraName;
    /**
     * checkIn and newName are boxed Integer, so they stay null until set, unlike the primitive
     * fields, which default to 0.
     */
    private Integer checkIn;
    private Integer newName;
    private String orderId;
    private String appOrderNo;
    /**
     * setAppOrderNo, setOrderId and setCheckIn return void, so a chain has to end before one of
     * them is called, or they are called on their own.
     */
    public void setAppOrderNo(String appOrderNo) {
        this.appOrderNo = appOrderNo;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * derateAmount and extraAmount are stored exactly as given; no rounding or sign check happens
     * here.
     */
    public AddStockBackDTO setDerateAmount(double derateAmount) {
        this.derateAmount = derateAmount;
        return this;
    }

    public AddStockBackDTO setExtraName(String extraName) {
        this.extraName = extraName;
        return this;
    }

    public AddStockBackDTO setExtraAmount(double extraAmount) {
        this.extraAmount = extraAmount;
        return this;
    }

    public void setCheckIn(Integer checkIn) {
        this.checkIn = checkIn;
    }

    public AddStockBackDTO setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public AddStockBackDTO setNewName(Integer newName) {
        this.newName = newName;
        return this;
    }

    int saleStatus;

    public int getNotPay() {
        return notPay;
    }

    public AddStockBackDTO setNotPay(int notPay) {
        this.notPay = notPay;
        return this;
    }

    public AddStockBackDTO setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
        return this;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public AddStockBackDTO setPayRemark(String payRemark) {
        this.payRemark = payRemark;
        return this;
    }

    public String getDebtReason() {
        return debtReason;
    }

    public AddStockBackDTO setDebtReason(String debtReason) {
        this.debtReason = debtReason;
        return this;
    }



    public String getBackId() {
        return backId;
    }

    public AddStockBackDTO setBackId(String backId) {
        this.backId = backId;
        return this;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public AddStockBackDTO setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
        return this;
    }


    public AddStockBackDTO setBackDate(String backDate) {
        this.backDate = backDate;
        return this;
    }


    public AddStockBackDTO setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }


    public AddStockBackDTO setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
        return this;
    }


    public AddStockBackDTO setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list also show up in this
     * object.
     */
    public AddStockBackDTO setDetailDTOList(List<AddStockBackDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
        return this;
    }


    public AddStockBackDTO setNotCount(double notCount) {
        this.notCount = notCount;
        return this;
    }

    public AddStockBackDTO setPayDTOList(List<StockBackPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
        return this;
    }


    public AddStockBackDTO setRealAmount(double realAmount) {
        this.realAmount = realAmount;
        return this;
    }


    public AddStockBackDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Equivalent to the no-arg constructor, but it lets a chain start in one expression, for
     * example AddStockBackDTO.create().setBackId(id).setRemark(text).
     */
    public static AddStockBackDTO create() {
        return new AddStockBackDTO();

    }

}
