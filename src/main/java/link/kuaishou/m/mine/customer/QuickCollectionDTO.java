/*
 * Describes one quick collection from a customer: bill identity and date, discount and paid
 * amounts as strings, payment name and type, and the list of bills it settles. Most setters return
 * this, so callers can chain them from create(). setPayOnline, setQ6AuthCode and
 * setCheckBillListDTOList return void and must be called as separate statements. Only
 * getFavourableAmount turns null into ""; the other getters return null when a field is unset.
 */
package link.kuaishou.m.mine.customer;

import java.util.List;

public class QuickCollectionDTO {


    String csrCustomerId;
    String billDate;

    String billId;
    // 优惠金额
    String favourableAmount;
    // 实收金额
    String payAmount;
    // 收款方式
    String payName;
    // 收款备注
    String remark;
    // 支付方式
    int payType;
    // 单据类型
    Integer billType;
    String customerId;

    // 清账的单据列表
    List<CheckBillListDTO> checkBillListDTOList;
    String shopPayId;
    String supplyId;
    /**
     * Starts at 0, so a DTO from create() that never gets a value still carries 0 instead of null.
     */
    private Integer payOnline = 0;
    // 付款码
    private String q6AuthCode;

    public void setPayOnline(Integer payOnline) {
        this.payOnline = payOnline;
    }

    public void setQ6AuthCode(String q6AuthCode) {
        this.q6AuthCode = q6AuthCode;
    }

    public QuickCollectionDTO setBillType(Integer billType) {
        this.billType = billType;
        return this;
    }

    public QuickCollectionDTO setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    /**
     * The parameter is a raw List, so the compiler does not check the element type, and the list
     * is stored as given.
     */
    public void setCheckBillListDTOList(List checkBillListDTOList) {
        this.checkBillListDTOList = checkBillListDTOList;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public QuickCollectionDTO setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public String getBillId() {
        return billId;
    }

    public QuickCollectionDTO setBillId(String billId) {
        this.billId = billId;
        return this;
    }

    public QuickCollectionDTO setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
        return this;
    }

    public String getBillDate() {
        return billDate;
    }

    public QuickCollectionDTO setBillDate(String billDate) {
        this.billDate = billDate;
        return this;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public QuickCollectionDTO setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    /**
     * Returns "" when no discount is set, so a missing discount reads as empty text.
     */
    public String getFavourableAmount() {
        return favourableAmount == null ? "" : favourableAmount;
    }

    public QuickCollectionDTO setFavourableAmount(String favourableAmount) {
        this.favourableAmount = favourableAmount;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public QuickCollectionDTO setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getPayName() {
        return payName;
    }

    public QuickCollectionDTO setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public QuickCollectionDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public int getPayType() {
        return payType;
    }

    public QuickCollectionDTO setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    public static QuickCollectionDTO create() {
        return new QuickCollectionDTO();
    }
}
