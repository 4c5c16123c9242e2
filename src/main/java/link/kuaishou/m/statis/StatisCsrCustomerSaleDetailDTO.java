/*
 * Holds one customer's sales detail as a flat record: id, name and phone strings, gross profit,
 * margin and amount as Number, and int sale count and quantity. Every field has a plain getter and
 * setter with no checks or conversions.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisCsrCustomerSaleDetailDTO implements Serializable {

    private String csrCustomerId;
    private String csrCustomerName;
    private String csrCustomerTel;

    /**
     * The Number fields default to null and accept any Number subtype. Readers must handle both
     * before doing arithmetic.
     */
    private Number grossProfit;
    private Number grossProfitMargin;
    /**
     * The amount is held in saleAmout and reached only through getSaleAmout and setSaleAmout.
     * There is no getSaleAmount here, unlike in StatisCsrCustomerSaleDTO.
     */
    private Number saleAmout;
    /**
     * Both counts are ints defaulting to 0, so an unset value reads the same as a real zero.
     */
    private int saleCount;
    private int saleQty;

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

    public String getCsrCustomerTel() {
        return csrCustomerTel;
    }

    public void setCsrCustomerTel(String csrCustomerTel) {
        this.csrCustomerTel = csrCustomerTel;
    }

    public Number getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(Number grossProfit) {
        this.grossProfit = grossProfit;
    }

    public Number getGrossProfitMargin() {
        return grossProfitMargin;
    }

    public void setGrossProfitMargin(Number grossProfitMargin) {
        this.grossProfitMargin = grossProfitMargin;
    }

    public Number getSaleAmout() {
        return saleAmout;
    }

    public void setSaleAmout(Number saleAmout) {
        this.saleAmout = saleAmout;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    /**
     * Prints all eight fields and puts the three strings in single quotes.
     */
    @Override
    public String toString() {
        return "StatisCsrCustomerSaleDetailDTO{" +
                "csrCustomerId='" + csrCustomerId + '\'' +
                ", csrCustomerName='" + csrCustomerName + '\'' +
                ", csrCustomerTel='" + csrCustomerTel + '\'' +
                ", grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", saleAmout=" + saleAmout +
                ", saleCount=" + saleCount +
                ", saleQty=" + saleQty +
                '}';
    }
}
