/*
 * Holds one row of a paged order list: counts, quantities, customer and shop names, dates, status
 * codes and a total amount, all exposed through getters only. No setters or constructors are
 * declared, so every value must be written into the fields from outside. Until then the strings,
 * the list and totalAmount are null and every int is 0. Each getter returns its stored value
 * unchanged, with no fallback for null, so callers must check strings and lists themselves.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class PreOrderPageDTO {
    private int clothingNum;
    private int backClothingNum;
    private String customerName;//客户名称
    private String preDate;

    /**
     * These four bill fields are package-private, unlike most others, so classes in this package
     * can read or write them without the getters.
     */
    String billNo;//订单或者退货的单号
    String billId;
    int billType;//0正常，1退货
    String billDate;

    private String preOrderId;
    private String preOrderNo;
    private int returnClothingNum;

    /**
     * getPayList hands out this same list object, not a copy, and returns null when it was never
     * filled.
     */
    private List<String> payList;//挂账、现金...
    private String remark;
    private String payRemark;//付款备注 例如：nn

    private int orderStatus;//订单执行状态  2草稿  0正常 -1作废
    private String csrCustomerName;//发货人
    private int debt;//欠货量
    private int returnQty;//退货量
    private int outQty;//总出货量
    private int backQty;
    private String leaveMsg;
    private String csrCustomerMobile;
    private int printCount;
    private int setTop;//置顶
    private int difQty;//差货量
    private int orderStyleQty;//订单总款数
    private int totalQty;//订单总量
    private String sendAdress;
    /**
     * Declared as Number, so it may hold any numeric subtype or null. getTotalAmount passes it
     * through unchanged, so check for null before calling doubleValue() or a similar method.
     */
    private Number totalAmount;
    private String shopName ;
    public String getLeaveMsg() {
        return leaveMsg;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public int getDifQty() {
        return difQty;
    }

    public String getPreDate() {
        return preDate;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public String getPreOrderNo() {
        return preOrderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOutQty() {
        return outQty;
    }

    public int getPrintCount() {
        return printCount;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public String getShopName() {
        return shopName;
    }

    public Number getTotalAmount() {
        return totalAmount;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public int getSetTop() {
        return setTop;
    }

    public int getDebt() {
        return debt;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public int getOrderStyleQty() {
        return orderStyleQty;
    }

    public int getBackClothingNum() {
        return backClothingNum;
    }

    public int getBackQty() {
        return backQty;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<String> getPayList() {
        return payList;
    }

    public int getReturnClothingNum() {
        return returnClothingNum;
    }

    public int getReturnQty() {
        return returnQty;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillId() {
        return billId;
    }

    public int getBillType() {
        return billType;
    }

    public String getBillDate() {
        return billDate;
    }

    public int getClothingNum() {
        return clothingNum;
    }
}
