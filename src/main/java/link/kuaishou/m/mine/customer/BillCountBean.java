/*
 * Carries a single bill count through a getter; the class itself never assigns it.
 */
package link.kuaishou.m.mine.customer;

public class BillCountBean {
    int billCount;

    public int getBillCount() {
        return billCount;
    }
}
