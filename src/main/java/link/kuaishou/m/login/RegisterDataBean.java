/*
 * Mutable bean of a registered customer's account and shop data: customer, parent, system user and
 * shop ids, names, company, type and status codes, and an effective date. Each field has a
 * matching getter and setter. Unlike the request DTOs, its setters return void, so calls cannot
 * chain, and the class is not Serializable. int fields read 0 and String fields null until set.
 */
package link.kuaishou.m.login;

public class RegisterDataBean {

    /**
     * Numeric code; the meaning of each value is not defined here, and 0 is what an unset value
     * reads as.
     */
    private int accountType;
    private String customerName;
    private String parentId;
    /**
     * Kept as an int flag, so an unset value reads 0.
     */
    private int superCustomer;
    private int accountStatus;
    /**
     * Its accessors here are getShotDbName and setShotDbName, matching the field name.
     */
    private String shotDbName;
    private String mobileNum;
    private int shopStatus;
    private String customerId;
    private String company;
    private String sysUserId;
    private String shopId;
    /**
     * Kept as a plain string; this class does no parsing or format check on it.
     */
    private String effectiveDate;


    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSuperCustomer() {
        return superCustomer;
    }

    public void setSuperCustomer(int superCustomer) {
        this.superCustomer = superCustomer;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }


    public String getShotDbName() {
        return shotDbName;
    }

    public void setShotDbName(String shotDbName) {
        this.shotDbName = shotDbName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
}
