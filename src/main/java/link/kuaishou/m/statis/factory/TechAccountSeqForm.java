/*
 * Holds the query for a tech factory's account sequence: the factory id, a date range, paging
 * values and optional filters by customer, bill number, payer name and bill type. Callers build it
 * with create() and chain the setters, each of which returns this. Only the dates and paging
 * values have getters, so the other fields are read only within this package or reflectively.
 */
package link.kuaishou.m.statis.factory;

public class TechAccountSeqForm {
    String techFactoryId;
    String begDate;
    String endDate;
    /**
     * Both paging ints default to 0 when their setters are never called.
     */
    int pageNum;
    int pageSize;

    String customerName;
    String billNo;
    String payName;

    /**
     * Being an Integer, billType stays null when setBillType is not called, which differs from an
     * explicit 0.
     */
    Integer billType; //(0:全部  1:进货单  2:退货单  3:银行流水单  10:期初)

    public TechAccountSeqForm setTechFactoryId(String techFactoryId) {
        this.techFactoryId = techFactoryId;
        return this;
    }

    public String getBegDate() {
        return begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPageNum() {
        return pageNum;
    }

    public TechAccountSeqForm setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public TechAccountSeqForm setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public TechAccountSeqForm setBegDate(String begDate) {
        this.begDate = begDate;
        return this;
    }

    public TechAccountSeqForm setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public TechAccountSeqForm setBillNo(String billNo) {
        this.billNo = billNo;
        return this;
    }

    public TechAccountSeqForm setBillType(Integer billType) {
        this.billType = billType;
        return this;
    }

    public TechAccountSeqForm setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    public TechAccountSeqForm setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public static TechAccountSeqForm create() {
        return new TechAccountSeqForm();
    }
}
