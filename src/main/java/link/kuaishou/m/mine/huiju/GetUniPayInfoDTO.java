/*
 * Holds the account details returned for a split-payment merchant, including review and binding
 * states and image URLs, and exposes them read-only through getters. The fields are
 * package-private and this class defines no setters. Many string getters substitute an empty
 * string when StringUtil.isNotEmpty rejects the value, so callers can display them directly. The
 * name, ID, contact mobile, legal-person, phone and image getters return the raw field, which may
 * be null. Integer fields read as 0 when never assigned.
 */
package link.kuaishou.m.mine.huiju;

import link.libcore.util.StringUtil;

public class GetUniPayInfoDTO {

    /**
     * Read via getCloseUnipay; as a primitive int it reads 0 when never assigned.
     */
    int closeUnipay;

    /**
     * 法人身份证正面照图片URL
     */
    String cardPositive;

    /**
     * 账号状态
     */
    String accountStatus;

    /**
     * 账户id
     */
    String altMchNo;

    /**
     * 分账方商户类型 10:个人；11:个体工商户；12:企业
     */
    int altMerchantType;

    /**
     * 授权状态
     */
    String authStatus;


    /**
     * 帐户名
     */
    String bankAccountName;

    /**
     * 银行账号
     */
    String bankAccountNo;

    /**
     * 结算账户类型     1 借记卡     4 对公账户
     */
    int bankAccounttype;

    /**
     * 联行号
     */
    String bankChannelNo;

    /**
     * 银行支行信息
     */
    String bankName;

    /**
     * 业务联系人手机号
     */
    String busiContactMobileNo;

    /**
     * 业务联系人姓名
     */
    String busiContactName;

    /**
     * 法人身份证反面照图片URL
     */
    String cardNegative;

    /**
     * 身份证有效期
     */
    String idCardExpiry;

    /**
     * 身份证号码
     */
    String idCardNo;

    /**
     * 图片异常信息
     */
    String imageErr;

    /**
     * 图片状态
     */
    int imageStatus;

    /**
     * 法人姓名
     */
    String legalPerson;

    /**
     * 营业执照有效期
     */
    String licenseExpiry;

    /**
     * 营业执照编号
     */
    String licenseNo;

    /**
     * 经营地址
     */
    String manageAddr;

    /**
     * 经营范围
     */
    String manageScope;

    /**
     * 对公开户许可证
     */
    String openAccountLicence;

    /**
     * 其他证明1
     */
    String otherOne;

    /**
     * 其他证明2
     */
    String otherTwo;
    /**
     * 法人手机号
     */
    String phoneNo;

    /**
     * 三证
     */
    String tradeLicence;

    /**
     * 账户ID
     */
    String uniId;

    /**
     * 绑定状态
     */
    int uniStatus;

    /**
     * 商户名
     */
    String altMchName;


    /**
     * Returned as stored, so unlike getBankName it may be null.
     */
    public String getAltMchName() {
        return altMchName;
    }

    public int getCloseUnipay() {
        return closeUnipay;
    }

    /**
     * Returns the stored value when StringUtil.isNotEmpty accepts it, and an empty string
     * otherwise, so this getter never hands back null.
     */
    public String getBankName() {
        return StringUtil.isNotEmpty(bankName) ? bankName : "";
    }

    public String getAccountStatus() {
        return StringUtil.isNotEmpty(accountStatus) ? accountStatus : "";
    }

    public String getAltMchNo() {
        return altMchNo;
    }

    public int getAltMerchantType() {
        return altMerchantType;
    }

    public String getAuthStatus() {
        return StringUtil.isNotEmpty(authStatus) ? authStatus : "";
    }

    public String getBankAccountName() {
        return StringUtil.isNotEmpty(bankAccountName) ? bankAccountName : "";
    }

    public String getBankAccountNo() {
        return StringUtil.isNotEmpty(bankAccountNo) ? bankAccountNo : "";
    }

    /**
     * Exposes the field bankAccounttype under a differently cased getter name; per the field
     * comment 1 is a debit card and 4 a corporate account, and it is 0 if never set.
     */
    public int getBankAccountType() {
        return bankAccounttype;
    }

    public String getBankChannelNo() {
        return StringUtil.isNotEmpty(bankChannelNo) ? bankChannelNo : "";
    }

    /**
     * Unlike getBusiContactName, this returns the raw value, which may be null.
     */
    public String getBusiContactMobileNo() {
        return busiContactMobileNo;
    }

    public String getBusiContactName() {
        return StringUtil.isNotEmpty(busiContactName) ? busiContactName : "";
    }

    /**
     * Image getters return the stored URL as is, possibly null.
     */
    public String getCardNegative() {
        return cardNegative;
    }

    public String getCardPositive() {
        return cardPositive;
    }

    public String getIdCardExpiry() {
        return StringUtil.isNotEmpty(idCardExpiry) ? idCardExpiry : "";
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getImageErr() {
        return imageErr;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getLicenseExpiry() {
        return StringUtil.isNotEmpty(licenseExpiry) ? licenseExpiry : "";
    }

    public String getLicenseNo() {
        return StringUtil.isNotEmpty(licenseNo) ? licenseNo : "";
    }

    public String getManageAddr() {
        return StringUtil.isNotEmpty(manageAddr) ? manageAddr : "";
    }

    public String getManageScope() {
        return StringUtil.isNotEmpty(manageScope) ? manageScope : "";
    }

    public String getOpenAccountLicence() {
        return openAccountLicence;
    }

    public String getOtherOne() {
        return otherOne;
    }

    public String getOtherTwo() {
        return otherTwo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getTradeLicence() {
        return tradeLicence;
    }

    public String getUniId() {
        return uniId;
    }

    /**
     * Primitive, so an absent binding status reads as 0.
     */
    public int getUniStatus() {
        return uniStatus;
    }


}
