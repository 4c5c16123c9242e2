package link.kuaishou.m.saleorder;

/**
 * Has no setters, and its package-private fields can only be written by code in this package.
 * Until then, every getter returns null.
 */
public class UpdateRecordDTO {
    String createDate;
    String customerId;
    String customerName;
    String recordAfter;
    String recordBefore;
    String recordType;

    public String getCreateDate() {
        return this.createDate;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getRecordAfter() {
        return this.recordAfter;
    }

    public String getRecordBefore() {
        return this.recordBefore;
    }

    public String getRecordType() {
        return this.recordType;
    }
}
