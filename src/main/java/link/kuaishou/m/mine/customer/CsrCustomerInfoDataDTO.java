/*
 * Holds one customer's profile as read back: id, name, phone, category, creation and last-order
 * dates, balance with its label and colour, debt, quantities and a price ratio. All members are
 * getters. Three of them (category name, phone and last-order date) replace any value that
 * StringUtil.isNotEmpty rejects with an empty string, and the rest return their fields as stored.
 */
package link.kuaishou.m.mine.customer;

import link.libcore.util.StringUtil;

public class CsrCustomerInfoDataDTO {
    /**
     * 收款比例
     */
    double fixedPrice;

    /**
     * 当前余额
     */
    double accountBalance;
    /**
     * 当前余额颜色
     */
    String accountBalanceColor;
    /**
     * 当前余额 名称
     */
    String accountBalanceLabelName;


    /**
     * 欠款金额
     */
    double amount;

    /**
     * 创建时间
     */
    String createDate;

    /**
     * 客户分类ID
     */
    String csrCustomerCategoryId;

    /**
     * 客户分类名称
     */
    String csrCustomerCategoryName;

    /**
     * 客户ID
     */
    String csrCustomerId;

    /**
     * 客户名称
     */
    String csrCustomerName;

    /**
     * 客户电话
     */
    String csrCustomerTel;

    /**
     * 最后一次下单时间
     */
    String lastOrderDate;

    /**
     * 当前欠货
     */
    int oweQty;

    /**
     * 应收商品金额
     */
    int qty;

    /**
     * 累计购买
     */
    int saleCount;

    public double getFixedPrice() {
        return fixedPrice;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    /**
     * The debt amount and accountBalance are kept as separate fields, and neither getter derives
     * one from the other.
     */
    public double getAmount() {
        return amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCsrCustomerCategoryId() {
        return csrCustomerCategoryId;
    }

    public String getCsrCustomerCategoryName() {
        // Any value that StringUtil.isNotEmpty rejects comes back as an empty string, and an
        // accepted value is returned unchanged, so the view can set text without a null check.
        return StringUtil.isNotEmpty(csrCustomerCategoryName) ? csrCustomerCategoryName : "";
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    /**
     * Same fallback as the category name: a rejected phone value becomes an empty string.
     */
    public String getCsrCustomerTel() {
        return StringUtil.isNotEmpty(csrCustomerTel) ? csrCustomerTel : "";
    }

    /**
     * Same fallback again: a rejected last-order date becomes an empty string instead of being
     * returned raw.
     */
    public String getLastOrderDate() {
        return StringUtil.isNotEmpty(lastOrderDate) ? lastOrderDate : "";
    }

    public int getOweQty() {
        return oweQty;
    }

    public int getQty() {
        return qty;
    }

    public int getSaleCount() {
        return saleCount;
    }
}
