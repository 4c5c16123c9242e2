/*
 * Read-only record entry holding a creation date string, an amount as a double, pay status and
 * record type as ints, and a message. No setters exist.
 */
package link.kuaishou.m.mine.shops;

public class CustomerRecordPageDTO {

    String createDate;
    double amount;
    int payStatus;
    String recordMsg;
    int recordType;

    public int getPayStatus() {
        return payStatus;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRecordMsg() {
        return recordMsg;
    }

    public int getRecordType() {
        return recordType;
    }
}
