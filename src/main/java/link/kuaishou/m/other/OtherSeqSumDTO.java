/*
 * Holds a total amount that reads 0.0 until assigned and offers a getter only.
 */
package link.kuaishou.m.other;

public class OtherSeqSumDTO {
    double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }
}
