/*
 * Holds four strings: customerName, payName, payCus and date. All are read-only through getters
 * and null when never assigned.
 */
package link.kuaishou.m.statis;

/**
 * 收付款信息
 */
public class ReconPrintData {

    String customerName;
    String payName;
    String payCus;
    String date;

    public String getPayName() {
        return payName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPayCus() {
        return payCus;
    }

    public String getDate() {
        return date;
    }
}
