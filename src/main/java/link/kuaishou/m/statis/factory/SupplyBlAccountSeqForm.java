/*
 * Query form for a supplier account history: a date range, bill number and type, supplier id, a
 * customer name for whole-factory queries, a payer name, and paging. Every setter returns this, so
 * a query is built as one chain from create(), for example
 * create().setPageNum(n).setPageSize(size).setSupplyBlId(id).
 */
package link.kuaishou.m.statis.factory;

public class SupplyBlAccountSeqForm {
    String begDate;
    String endDate;
    String billNo;
    /**
     * billType is a boxed Integer, so it stays null when never set, while pageNum and pageSize are
     * primitives that default to 0.
     */
    Integer billType;
    String supplyBlId;
    //整厂查询
    String customerName;
    String payName;

    int pageNum;
    int pageSize;

    /**
     * Only the dates and the paging values have getters; the other filters can be set but not read
     * back through this class.
     */
    public String getBegDate() {
        return begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPageNum() {
        return pageNum;
    }

    public SupplyBlAccountSeqForm setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SupplyBlAccountSeqForm setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SupplyBlAccountSeqForm setBegDate(String begDate) {
        this.begDate = begDate;
        return this;
    }

    public SupplyBlAccountSeqForm setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public SupplyBlAccountSeqForm setBillNo(String billNo) {
        this.billNo = billNo;
        return this;
    }

    public SupplyBlAccountSeqForm setBillType(Integer billType) {
        this.billType = billType;
        return this;
    }

    public SupplyBlAccountSeqForm setSupplyBlId(String supplyBlId) {
        this.supplyBlId = supplyBlId;
        return this;
    }

    public SupplyBlAccountSeqForm setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public SupplyBlAccountSeqForm setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    /**
     * Returns a new form with every filter null and both page values 0.
     */
    public static SupplyBlAccountSeqForm create() {
        return new SupplyBlAccountSeqForm();
    }
}
