/*
 * Holds a supplier record as plain values. It is built with create() and filled through setters
 * that each return the same object, so calls chain, e.g.
 * create().setSupplyName(n).setSupplyMobile(m). No setter validates anything: null strings and any
 * int are stored as given.
 */
package link.kuaishou.m.procurement;

public class AddProcurementDTO {
    private String supplyId;
    private String supplyName;
    private String supplyMobile;
    private String contact;
    private String businessDate;
    private String address;
    /**
     * As an int this reads 0 until setSupplyStatus is called, so a caller cannot tell "never set"
     * from an explicit 0.
     */
    private int supplyStatus;
    /**
     * Kept as text, not a number; nothing here parses or checks it, so "12.50", "" or null are all
     * stored unchanged.
     */
    private String openingBalance;
    private String remark;
    /**
     * Like supplyStatus, defaults to 0 when never set.
     */
    private int openType;
    private String openRemark;
    private String errorMsg;
    private String sortIndex;

    /**
     * supplyId and sortIndex have setters but no getters in this class, so they can be written in
     * a chain but not read back through an accessor.
     */
    public AddProcurementDTO setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
        return this;
    }

    public AddProcurementDTO setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public AddProcurementDTO setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public AddProcurementDTO setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
        return this;
    }

    public String getContact() {
        return contact;
    }

    public AddProcurementDTO setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AddProcurementDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public String getOpenRemark() {
        return openRemark;
    }

    public AddProcurementDTO setOpenRemark(String openRemark) {
        this.openRemark = openRemark;
        return this;
    }

    public int getOpenType() {
        return openType;
    }

    public AddProcurementDTO setOpenType(int openType) {
        this.openType = openType;
        return this;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public AddProcurementDTO setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public AddProcurementDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getSupplyMobile() {
        return supplyMobile;
    }

    public AddProcurementDTO setSupplyMobile(String supplyMobile) {
        this.supplyMobile = supplyMobile;
        return this;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public AddProcurementDTO setSupplyName(String supplyName) {
        this.supplyName = supplyName;
        return this;
    }

    public int getSupplyStatus() {
        return supplyStatus;
    }

    public AddProcurementDTO setSupplyStatus(int supplyStatus) {
        this.supplyStatus = supplyStatus;
        return this;
    }

    /**
     * Same as new AddProcurementDTO(), with every String field null and both int fields 0; it lets
     * a setter chain start from the class name.
     */
    public static AddProcurementDTO create() {
        return new AddProcurementDTO();
    }
}
