/*
 * Describes one bill row in a check list. billAmount, billDate, oweAmount and checkAmount have
 * getters only, while billId, billNo, amount and billType also have fluent setters that return
 * this for chaining after create().
 */
package link.kuaishou.m.mine.customer;

public class CheckBillListDTO {

    double billAmount;
    String billDate;
    double oweAmount;
    double checkAmount;
    String billId;
    String billNo;
    /**
     * The amount is stored as a String while billAmount, oweAmount and checkAmount are doubles;
     * this class does no conversion between them.
     */
    String amount;
    /**
     * An int set through setBillType; its codes are not checked here.
     */
    int billType;

    public double getBillAmount() {
        return billAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public double getOweAmount() {
        return oweAmount;
    }

    public double getCheckAmount() {
        return checkAmount;
    }

    public String getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getAmount() {
        return amount;
    }

    public int getBillType() {
        return billType;
    }

    public CheckBillListDTO setBillId(String billId) {
        this.billId = billId;
        return this;
    }

    public CheckBillListDTO setBillNo(String billNo) {
        this.billNo = billNo;
        return this;
    }

    public CheckBillListDTO setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public CheckBillListDTO setBillType(int billType) {
        this.billType = billType;
        return this;
    }

    public static CheckBillListDTO create() {
        return new CheckBillListDTO();
    }


}
