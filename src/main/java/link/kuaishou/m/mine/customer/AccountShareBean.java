/*
 * Holds one account-sharing statement: supplier, customer and manager contact strings, running
 * totals, each paired with its own label text, and several lists of AccountShareItem rows. Most
 * fields are read-only here: only type, date, the customer name and mobile, and the receive,
 * receivable and balance amounts with their labels have setters. The getters for the four sequence
 * lists never return null, and getDataList picks one of three of those lists by a numeric code.
 * The collection and bill detail lists are returned as stored.
 */
package link.kuaishou.m.mine.customer;

import java.util.ArrayList;
import java.util.List;

public class AccountShareBean {

    /**
     * Read and written through getType and setType only; getDataList takes its own parameter named
     * type, which shadows this field, so setting it has no effect on which list getDataList
     * returns.
     */
    private int type;

    /**
     * The supplier and customer name and mobile strings are passed through as stored, with no null
     * check; only the customer pair can be set from this class.
     */
    private String supplyName;//供应商信息  供应商名称
    private String supplyMobile;//供应商信息 供应商电话

    private String csrCustomerName;//客户信息 客户名称
    private String csrCustomerMobile;//客户信息 客户电话

    /**
     * The six manager name and number fields have getters but no setters, so nothing in this class
     * assigns them.
     */
    private String supplyBlName; // 商家管理员
    private String supplyBlTel;//商家管理员号码
    private String supplyFlName;//首单管理员
    private String supplyFlTel;//首单管理员号码
    private String factoryName;//工厂管理员
    private String factoryTel;//工厂管理员号码

    /**
     * Kept as a plain String; no parsing or format check happens here.
     */
    private String date;


    /**
     * The getters for all four lists substitute a new empty ArrayList when the field is null, so
     * callers can iterate them without a null check.
     */
    private List<AccountShareItem> supplyAccountSeqPageDTOList;
    private List<AccountShareItem> csrCustomerAccountSeqPageDTOList;
    private List<AccountShareItem> processAccountSeqPageDTOList;
    private List<AccountShareItem> factoryAccountSeqPageDTOList;


    /**
     * Declared as Number rather than a primitive so the value can be absent; getQty turns null
     * into the Integer 0.
     */
    private Number qty;

    private double receiveAmount;// 收票
    private String receiveAmountLabelName;
    private double receivableAmount;// 应收
    private String receivableAmountLabelName;

    /**
     * A primitive double, so an unset balance reads as 0.0 rather than null.
     */
    private double currentBalance;
    private String currentBalanceLabelName; // 本期欠款
    private double currentSurplusBalance;
    private String currentSurplusBalanceLabelName; // 剩余余额


    /**
     * 加工界面
     */
    private double billFreeAmount;// 本期加免款
    private double billReceivableAmount;// 本期加应收
    private double billReceiveAmount;//本次收票
    /**
     * Spelled billSurplusaAmount, matching its getter; renaming either one alone breaks the pair.
     */
    private double billSurplusaAmount;// 本期加剩余
    private double collectionAmount;// 收款金额

    private double collectionFreeAmount;// 收款免款
    private double totalFreeAmount; // 累计免款

    /**
     * Unlike the sequence lists, this list and billDetailDTOList are returned as stored and can be
     * null.
     */
    private List<CollectionDetailDTO> collectionDetailDTOList;// 收款明细
    private List<AccountShareItem> billDetailDTOList;// 加工单信息

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactoryTel() {
        return factoryTel;
    }

    public String getSupplyBlName() {
        return supplyBlName;
    }

    public String getSupplyBlTel() {
        return supplyBlTel;
    }

    public String getSupplyFlName() {
        return supplyFlName;
    }

    public String getSupplyFlTel() {
        return supplyFlTel;
    }

    public List<AccountShareItem> getProcessAccountSeqPageDTOList() {
        // When the field is null a fresh ArrayList is built on every call, so items a caller adds
        // to the result are not kept in the bean, and two calls return different objects.
        return processAccountSeqPageDTOList == null ? new ArrayList<>() : processAccountSeqPageDTOList;
    }

    public List<AccountShareItem> getFactoryAccountSeqPageDTOList() {
        return factoryAccountSeqPageDTOList == null ? new ArrayList<>() : factoryAccountSeqPageDTOList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getTotalFreeAmount() {
        return totalFreeAmount;
    }

    public double getCollectionFreeAmount() {
        return collectionFreeAmount;
    }

    public double getBillFreeAmount() {
        return billFreeAmount;
    }

    public double getBillReceivableAmount() {
        return billReceivableAmount;
    }

    public double getBillReceiveAmount() {
        return billReceiveAmount;
    }

    public double getBillSurplusaAmount() {
        return billSurplusaAmount;
    }

    public double getCollectionAmount() {
        return collectionAmount;
    }

    /**
     * No null substitution here, so callers must check for null before iterating.
     */
    public List<CollectionDetailDTO> getCollectionDetailDTOList() {
        return collectionDetailDTOList;
    }

    public List<AccountShareItem> getBillDetailDTOList() {
        return billDetailDTOList;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public String getSupplyMobile() {
        return supplyMobile;
    }

    public List<AccountShareItem> getSupplyAccountSeqPageDTOList() {
        return supplyAccountSeqPageDTOList == null ? new ArrayList<>() : supplyAccountSeqPageDTOList;
    }

    /**
     * For example, with qty null this returns the Integer 0; with qty 3.5 stored as a Double, it
     * returns that Double unchanged.
     */
    public Number getQty() {
        return qty == null ? 0 : qty;
    }

    public List<AccountShareItem> getCsrCustomerAccountSeqPageDTOList() {
        return csrCustomerAccountSeqPageDTOList == null ? new ArrayList<>() : csrCustomerAccountSeqPageDTOList;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public void setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getCurrentBalanceLabelName() {
        return currentBalanceLabelName;
    }

    public void setCurrentBalanceLabelName(String currentBalanceLabelName) {
        this.currentBalanceLabelName = currentBalanceLabelName;
    }

    public double getCurrentSurplusBalance() {
        return currentSurplusBalance;
    }

    public void setCurrentSurplusBalance(double currentSurplusBalance) {
        this.currentSurplusBalance = currentSurplusBalance;
    }

    public String getCurrentSurplusBalanceLabelName() {
        return currentSurplusBalanceLabelName;
    }

    public void setCurrentSurplusBalanceLabelName(String currentSurplusBalanceLabelName) {
        this.currentSurplusBalanceLabelName = currentSurplusBalanceLabelName;
    }

    public double getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(double receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getReceivableAmountLabelName() {
        return receivableAmountLabelName;
    }

    public void setReceivableAmountLabelName(String receivableAmountLabelName) {
        this.receivableAmountLabelName = receivableAmountLabelName;
    }

    public double getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(double receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getReceiveAmountLabelName() {
        return receiveAmountLabelName;
    }

    public void setReceiveAmountLabelName(String receiveAmountLabelName) {
        this.receiveAmountLabelName = receiveAmountLabelName;
    }

    /**
     * Maps the code to a list: 1 gives processAccountSeqPageDTOList, 2 gives
     * factoryAccountSeqPageDTOList, 3 gives supplyAccountSeqPageDTOList, each replaced by an empty
     * list when null. The customer list cannot be reached through this method.
     */
    public List<AccountShareItem> getDataList( int type){
        if (type == 1){
            return processAccountSeqPageDTOList == null ? new ArrayList<>() : processAccountSeqPageDTOList;
        }else if(type == 2){
            return factoryAccountSeqPageDTOList == null ? new ArrayList<>() : factoryAccountSeqPageDTOList;
        }else if(type == 3){
            return supplyAccountSeqPageDTOList == null ? new ArrayList<>() : supplyAccountSeqPageDTOList;
        }
        // Any other code, such as 0 or 4, ends here with a new empty list instead of an exception.
        return new ArrayList<>();
    }
}
