/*
 * Serializable bean that describes an account: ids, names, company, child count, type and status
 * flags, and a logo given as a URL plus an OSS bucket and key. Every field has a plain getter and
 * setter. Only getMobileNum adds logic, turning null into an empty string. No serialVersionUID is
 * declared, so the JVM computes one from the class shape.
 */
package link.kuaishou.m.login;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private int accountType;
    /**
     * int, so an account with no child count set reads 0.
     */
    private int childNum;
    private String company;
    private String customerId;
    private String customerName;
    private String effectiveDate;
    private String mobileNum;
    private String parentId;
    private int superCustomer;
    private String sysUserId;
    private String logoUrl;
    /**
     * Bucket and key are stored apart from logoUrl; nothing here derives one from the other.
     */
    private String logoOssBucket;
    private String logoOssKey;
    /**
     * Numeric status code, 0 when unset.
     */
    private int accountStatus;


    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLogoOssBucket(String logoOssBucket) {
        this.logoOssBucket = logoOssBucket;
    }

    public void setLogoOssKey(String logoOssKey) {
        this.logoOssKey = logoOssKey;
    }

    public String getLogoOssBucket() {
        return logoOssBucket;
    }

    public String getLogoOssKey() {
        return logoOssKey;
    }

    /**

     * 帐号类型
     * @return accountType
     */
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**

     * 子帐号数
     * @return childNum
     */
    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    /**

     * 公司名称
     * @return company
     */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**

     * 客户ID
     * @return customerId
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**

     * 客户名称
     * @return customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**

     * 生效时间
     * @return effectiveDate
     */
    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**

     * 手机号
     * @return mobileNum
     */
    public String getMobileNum() {
        // Null becomes "", so callers can use string methods on the result without a null check.
        // After setMobileNum(null), this returns "", the same as for a stored empty value.
        return mobileNum==null?"":mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    /**

     * 父帐号ID
     * @return parentId
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**

     * 超级帐号标识
     * @return superCustomer
     */
    public int getSuperCustomer() {
        return superCustomer;
    }

    public void setSuperCustomer(int superCustomer) {
        this.superCustomer = superCustomer;
    }

    /**

     * 帐号登录ID
     * @return sysUserId
     */
    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
