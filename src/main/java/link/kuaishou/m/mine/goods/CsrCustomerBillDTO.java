/*
 * Plain mutable holder for one bill line tied to a customer: a date string, a bill id, a numeric
 * bill type, the customer's id and name, and a quantity, each with a getter and setter that store
 * and return the value unchanged.
 */
package link.kuaishou.m.mine.goods;

public class CsrCustomerBillDTO {


    /**
     * "billDate": "2019-06-19T16:00:00.000Z",
     * "billId": 64552,
     * "billType": 6,
     * "csrCustomerId": 374,
     * "qty": 10
     */

    private String billDate;
    /**
     * billId and csrCustomerId are strings here although the sample shows numbers, and billDate
     * above stays the raw ISO-8601 text and is never parsed in this class.
     */
    private String billId;
    private int billType;
    private String csrCustomerId;
    private String csrCustomerName;
    /**
     * Quantity is an int, so a value that was never set reads as 0 rather than null.
     */
    private int qty;

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
