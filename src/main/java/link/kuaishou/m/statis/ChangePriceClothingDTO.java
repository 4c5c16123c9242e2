/*
 * Describes one item under a price-change bill, with clothing, customer, quantity, price and jump
 * fields, all read-only through getters.
 */
package link.kuaishou.m.statis;

/**
 * 改价单下级商品 数据
 */
public class ChangePriceClothingDTO {
    String clothingNo;
    String clothingName;
    int clothingNum;
    String customerId;
    String customerName;
    int qty;
    /**
     * amount, price and amountStr are all strings, so any arithmetic on them needs parsing first,
     * while qty and clothingNum are ints that default to 0.
     */
    String amount;
    String csrCustomerId;
    String csrCustomerName;
    String price;
    String amountStr;
    int jumpType;
    String jumpId;

    public String getAmountStr() {
        return amountStr;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public String getClothingName() {
        return clothingName;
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
