/*
 * Carries one row of the price-change bill list: bill header fields, quantity and amount, customer
 * ids and names, and a jump target, plus an optional list of per-item rows. Every field is
 * package-private and only isMore has a setter, so the other values are written by same-package
 * code or by reflection.
 */
package link.kuaishou.m.statis;

import java.util.List;

/**
 * 改价单列表 数据模型
 */
public class ChangPriceBillPageDTO {
    String billNo;
    int clothingNum;
    String customerId;
    String customerName;
    int qty;
    double amount;
    String csrCustomerId;
    String csrCustomerName;
    String billType;
    String billDate;
    int jumpType;
    String jumpId;
    boolean isMore;//是否多商品，是否需要打开底部列表选择

    /**
     * The getter named isMore and the setter named setMore form a bean property called "more" for
     * the isMore field.
     */
    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    //多时内部商品
    List<ChangePriceClothingDTO> changePriceClothingDTOList;

    /**
     * Amount is a double that defaults to 0.0, while each ChangePriceClothingDTO in the list keeps
     * its amount and price as strings.
     */
    public double getAmount() {
        return amount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    /**
     * Returns the stored list itself, which is null if nothing assigned it, so check for null
     * before iterating.
     */
    public List<ChangePriceClothingDTO> getChangePriceClothingDTOList() {
        return changePriceClothingDTOList;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getQty() {
        return qty;
    }
}
