/*
 * Describes one row of an account statement: a bill or payment entry with amounts, balances,
 * names, colour strings, jump targets and an optional list of BillClothingDetailDTO lines. The
 * first six fields, from payType to billDate, have getters only, and so does qty. The other fields
 * have plain getter and setter pairs. Two getters alter what they return: getBillNo substitutes an
 * empty string and getQty substitutes 0.
 */
package link.kuaishou.m.mine.customer;

import java.util.List;

import link.libcore.util.StringUtil;

public class AccountShareItem {
    /**
     * Together with extraName, extraAmount, realAmount, billClothingDetailDTOList and billDate,
     * this has no setter, so nothing in this class assigns it; an int left unset reads as 0.
     */
    private int payType;

    private String extraName;
    /**
     * A String, unlike realAmount and the other amounts, which are doubles; no numeric conversion
     * happens in this class.
     */
    private String extraAmount;
    private double realAmount;
    /**
     * Returned as stored by its getter, so it may be null.
     */
    private List<BillClothingDetailDTO> billClothingDetailDTOList;
    private String billDate;


    private double amount;
    private String billNo;
    private String billType;
    private int collectionType;
    private String createDate;
    private double currentBalance;
    /**
     * The spellings currentSurplusaAmount and surplusaAmount are used by the matching getters and
     * setters; renaming a field without its accessors breaks the pair.
     */
    private double currentSurplusaAmount;
    private String customerName;
    private double freeAmount;
    /**
     * Spelled freeLableName, matching its accessors.
     */
    private String freeLableName;
    /**
     * jumpId is a String and jumpType an int; they are stored and returned as given, with no check
     * on whether they belong together.
     */
    private String jumpId;
    private int jumpType;
    private String payName;
    private String payRemark;
    /**
     * A Number with no setter; getQty returns the Integer 0 when it is null, otherwise the stored
     * Number, whatever its subtype.
     */
    private Number qty;
    private String realColor;
    private String realName;
    private double receivableAmount;
    private String remark;
    private String sendAdress;
    private String seqId;
    private int seqType;
    private String shopPayName;
    /**
     * The name strings here (shouldName, surplusName, realName) and the colour strings
     * (surplusColor, realColor) are stored as given; this class does no lookup or formatting on
     * them.
     */
    private String shouldName;
    private String surplusColor;
    private String surplusName;
    private double surplusaAmount;


    public int getPayType() {
        return payType;
    }

    public String getExtraName() {
        return extraName;
    }

    public String getExtraAmount() {
        return extraAmount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public List<BillClothingDetailDTO> getBillClothingDetailDTOList() {
        return billClothingDetailDTOList;
    }

    public String getBillDate() {
        return billDate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBillNo() {
        // Returns billNo whenever StringUtil.isNotEmpty accepts it, otherwise an empty string.
        // Callers therefore get a String to display or compare, even when the stored value was
        // rejected.
        return StringUtil.isNotEmpty(billNo) ? billNo : "";
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public double getCurrentSurplusaAmount() {
        return currentSurplusaAmount;
    }

    public void setCurrentSurplusaAmount(double currentSurplusaAmount) {
        this.currentSurplusaAmount = currentSurplusaAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public double getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(double freeAmount) {
        this.freeAmount = freeAmount;
    }

    public String getFreeLableName() {
        return freeLableName;
    }

    public void setFreeLableName(String freeLableName) {
        this.freeLableName = freeLableName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public Number getQty() {
        // With qty unset, this returns the Integer 0; a stored Long 12 comes back as that Long.
        return qty == null ? 0 : qty;
    }

    public String getRealColor() {
        return realColor;
    }

    public void setRealColor(String realColor) {
        this.realColor = realColor;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public double getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(double receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public int getSeqType() {
        return seqType;
    }

    public void setSeqType(int seqType) {
        this.seqType = seqType;
    }

    public String getShopPayName() {
        return shopPayName;
    }

    public void setShopPayName(String shopPayName) {
        this.shopPayName = shopPayName;
    }

    public String getShouldName() {
        return shouldName;
    }

    public void setShouldName(String shouldName) {
        this.shouldName = shouldName;
    }

    public String getSurplusColor() {
        return surplusColor;
    }

    public void setSurplusColor(String surplusColor) {
        this.surplusColor = surplusColor;
    }

    public String getSurplusName() {
        return surplusName;
    }

    public void setSurplusName(String surplusName) {
        this.surplusName = surplusName;
    }

    public double getSurplusaAmount() {
        return surplusaAmount;
    }

    public void setSurplusaAmount(double surplusaAmount) {
        this.surplusaAmount = surplusaAmount;
    }

}
