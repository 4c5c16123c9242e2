/*
 * Holds one sale order's summary data: customer and shop names, order identity and dates, quantity
 * counters, balances, print count and payment notes. Each field has a matching getter and setter
 * that store and return the value unchanged, except billType and leaveMsg, which have getters
 * only. Nothing is computed or validated here. Whoever fills the object must keep related counters
 * such as totalQty, outQty, returnQty and difQty consistent.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class ClothingOweSaleOrderDTO {
    /**
     * accountBalance, currentBalance, currentSurplusBalance and extraAmount are strings, debt is
     * an int and totalAmount is a double. Summing or comparing them therefore needs a conversion
     * chosen per field.
     */
    private String accountBalance;
    private int backClothingNum;
    private int backQty;
    /**
     * billDate is an int while orderDate is a String, so the two cannot be compared directly
     * without converting one of them.
     */
    private int billDate;
    private String clearAccount;
    private String csrCustomerName;
    private String currentBalance;
    private String currentSurplusBalance;
    private String customerId;
    private String customerName;
    private int debt;
    private int difQty;
    private String extraAmount;
    private int notCount;
    private String orderDate;
    private String orderId;
    private String orderNo;
    /**
     * Unset int fields read as 0, so a status or count of 0 cannot be told apart from one that was
     * never filled in.
     */
    private int orderStatus;
    private int orderStyleQty;
    private int outQty;
    private String payRemark;
    private int printCount;
    private String remark;
    private int returnClothingNum;
    private int returnQty;
    private String sendAdress;
    /**
     * An int rather than a boolean. Any meaning attached to 0 versus other values lives in the
     * code that reads it.
     */
    private int setTop;
    private String shopName;
    private double totalAmount;
    private int totalQty;
    /**
     * This class has a getter but no setter for billType.
     */
    private int billType;
    /**
     * setPayList stores the caller's list reference itself. Later changes to that list therefore
     * show through getPayList, and null is stored as given.
     */
    private List<String> payList;

    public String getLeaveMsg() {
        return leaveMsg;
    }

    /**
     * leaveMsg is also getter-only, so no setter here can change it.
     */
    private String leaveMsg;

    public int getBillType() {
        return billType;
    }

    public String getAccountBalance() {
        return this.accountBalance;
    }

    /**
     * Like every setter in this class, this assigns without checks, so null or empty text is kept
     * exactly as passed.
     */
    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public int getBackClothingNum() {
        return this.backClothingNum;
    }

    public void setBackClothingNum(int backClothingNum) {
        this.backClothingNum = backClothingNum;
    }

    public int getBackQty() {
        return this.backQty;
    }

    public void setBackQty(int backQty) {
        this.backQty = backQty;
    }

    public int getBillDate() {
        return this.billDate;
    }

    public void setBillDate(int billDate) {
        this.billDate = billDate;
    }

    public String getClearAccount() {
        return this.clearAccount;
    }

    public void setClearAccount(String clearAccount) {
        this.clearAccount = clearAccount;
    }

    public String getCsrCustomerName() {
        return this.csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public String getCurrentBalance() {
        return this.currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getCurrentSurplusBalance() {
        return this.currentSurplusBalance;
    }

    public void setCurrentSurplusBalance(String currentSurplusBalance) {
        this.currentSurplusBalance = currentSurplusBalance;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getDebt() {
        return this.debt;
    }

    public void setDebt(int debt) {
        this.debt = debt;
    }

    public int getDifQty() {
        return this.difQty;
    }

    public void setDifQty(int difQty) {
        this.difQty = difQty;
    }

    public String getExtraAmount() {
        return this.extraAmount;
    }

    public void setExtraAmount(String extraAmount) {
        this.extraAmount = extraAmount;
    }

    public int getNotCount() {
        return this.notCount;
    }

    public void setNotCount(int notCount) {
        this.notCount = notCount;
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStyleQty() {
        return this.orderStyleQty;
    }

    public void setOrderStyleQty(int orderStyleQty) {
        this.orderStyleQty = orderStyleQty;
    }

    public int getOutQty() {
        return this.outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }

    public String getPayRemark() {
        return this.payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public int getPrintCount() {
        return this.printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReturnClothingNum() {
        return this.returnClothingNum;
    }

    public void setReturnClothingNum(int returnClothingNum) {
        this.returnClothingNum = returnClothingNum;
    }

    public int getReturnQty() {
        return this.returnQty;
    }

    public void setReturnQty(int returnQty) {
        this.returnQty = returnQty;
    }

    public String getSendAdress() {
        return this.sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public int getSetTop() {
        return this.setTop;
    }

    public void setSetTop(int setTop) {
        this.setTop = setTop;
    }

    public String getShopName() {
        return this.shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * totalAmount is the only floating-point member, so rounding on display or in sums is left to
     * callers.
     */
    public double getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalQty() {
        return this.totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public List<String> getPayList() {
        return this.payList;
    }

    public void setPayList(List<String> payList) {
        this.payList = payList;
    }
}
