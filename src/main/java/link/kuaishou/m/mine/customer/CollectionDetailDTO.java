/*
 * Describes one collection record: an amount, a favourable amount, a date string and a pay name.
 * All four have getters only and no setters, so this class never assigns them.
 */
package link.kuaishou.m.mine.customer;

public class CollectionDetailDTO {

    double amount;
    String billDate;
    double favourableAmount;
    String payName;

    public double getFavourableAmount() {
        return favourableAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getPayName() {
        return payName;
    }
}
