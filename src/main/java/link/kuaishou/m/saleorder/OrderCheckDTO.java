/*
 * Holds amounts and counts as strings, each in a plain and a One variant, plus a seqId. All seven
 * fields are read-only.
 */
package link.kuaishou.m.saleorder;

public class OrderCheckDTO implements java.io.Serializable {
    /**
     * Amounts are stored as String, so callers must parse them, for example with new
     * BigDecimal(amount), and deal with null or malformed text themselves.
     */
    String amount;
    String amountOne;
    String checkAmount;
    String checkAmountOne;
    String notCount;
    String notCountOne;
    String seqId;

    public String getAmountOne() {
        return amountOne;
    }

    public String getAmount() {
        return amount;
    }

    public String getCheckAmountOne() {
        return checkAmountOne;
    }

    public String getNotCountOne() {
        return notCountOne;
    }

    public String getCheckAmount() {
        return checkAmount;
    }

    public String getNotCount() {
        return notCount;
    }

    public String getSeqId() {
        return seqId;
    }
}
