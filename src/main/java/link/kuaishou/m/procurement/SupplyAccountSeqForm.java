/*
 * Builds the query for a paged supplier account-flow listing, with filters for supplier, date
 * range, bill number and type, customer name and payer name. Each setter returns the same instance
 * so calls chain after create(), for example
 * create().setSupplyId(id).setPageNum(1).setPageSize(20). Only the dates and the paging values
 * have getters.
 */
package link.kuaishou.m.procurement;

public class SupplyAccountSeqForm {
    String begDate;
    String billNo;
    /**
     * Boxed Integer, so the bill type stays null when never set. pageNum and pageSize are
     * primitives and default to 0 instead.
     */
    Integer billType;
    String customerName;
    String endDate;
    int pageNum;
    int pageSize;
    String payName;
    String supplyId;

    public String getBegDate() {
        return this.begDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public SupplyAccountSeqForm setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public SupplyAccountSeqForm setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SupplyAccountSeqForm setBegDate(String begDate) {
        this.begDate = begDate;
        return this;
    }

    public SupplyAccountSeqForm setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public SupplyAccountSeqForm setBillNo(String billNo) {
        this.billNo = billNo;
        return this;
    }

    public SupplyAccountSeqForm setBillType(Integer billType) {
        this.billType = billType;
        return this;
    }

    public SupplyAccountSeqForm setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public SupplyAccountSeqForm setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public SupplyAccountSeqForm setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    /**
     * Plain factory for an empty form; every field starts as null or 0 until a setter fills it.
     */
    public static SupplyAccountSeqForm create() {
        return new SupplyAccountSeqForm();
    }
}
