/*
 * Carries an opening balance tied to a payment method, with the amount as a double instead of a
 * string. It has only setters, so values are written before the object is handed on, and nothing
 * here reads them back.
 */
package link.kuaishou.m.mine.customer;

public class OpenBalanceFromPay {


    /**
     * A double that is never set stays at 0.0.
     */
    double openingAmount;  // 初始余额
    String adjustDate;     // 调账时间
    int openType;          // 初始类型
    String openRemark;     // 初始备注
    String shopPayId;      // 收款方式ID


    public OpenBalanceFromPay() {
    }

    public void setOpenRemark(String openRemark) {
        this.openRemark = openRemark;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setOpeningAmount(double openingAmount) {
        this.openingAmount = openingAmount;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    public void setAdjustDate(String adjustDate) {
        this.adjustDate = adjustDate;
    }
}
