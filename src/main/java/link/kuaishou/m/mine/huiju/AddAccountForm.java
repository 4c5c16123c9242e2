/*
 * Collects the fields for adding a settlement account and checks them before submission. A caller
 * starts with create(), fills fields through setters that each return the same instance so calls
 * chain, optionally turns on edit mode, then calls validate(). validate() stops at the first rule
 * that fails and leaves exactly one message in errorMsg, which getErrorMsg() reads back; it
 * returns true only when every rule passes. Edit mode skips the contact name, merchant type,
 * license and legal-person phone checks, so those fields may stay null there.
 */
package link.kuaishou.m.mine.huiju;

import link.libcore.util.StringUtil;

public class AddAccountForm {


    /**
     * 分账方商户类型	 10-个人，11-个体工商户，12-企业
     */
    private Integer altMerchantType;

    /**
     * 业务联系人姓名
     */
    private String busiContactName;

    /**
     * 业务联系人手机号	[必填]
     */
    private String busiContactMobileNo;

    /**
     * 法人手机号
     */
    private String phoneNo;

    /**
     * 经营范围
     */
    private String manageScope;

    /**
     * 经营地址
     */
    private String manageAddr;

    /**
     * 法人姓名	[必填]
     */
    private String legalPerson;

    /**
     * 身份证号码	[必填]
     */
    private String idCardNo;

    /**
     * 身份证有效期	[必填]
     */
    private String idCardExpiry;

    /**
     * 商户名称（店铺名称或公司名称）	[必填]
     */
    private String altMchName;


    /**
     * 营业执照编号	[企业],[个体工商户] 必填
     */
    private String licenseNo;

    /**
     * 营业执照有效期	[企业],[个体工商户] 必填
     */
    private String licenseExpiry;


    /**
     * 结算账户类型	1 借记卡     4 对公账户	[必填]
     */
    private Integer bankAccounttype;

    /**
     * 帐户名称	[必填]
     */
    private String bankAccountName;

    /**
     * 银行账号	[必填]
     */
    private String bankAccountNo;

    /**
     * 当前账号手机号	[必填]
     */
    private String mobileNum;

    /**
     * 联行号，[对公账户]必填
     */
    private String bankChannelNo;

    /**
     * 银行支行信息
     */
    private String bankName;

    // 校验失败时的提示信息
    private String errorMsg;

    // 编辑模式下跳过部分必填校验
    private boolean isEditor;

    /**
     * Like the other setters here, this returns the instance itself so a form can be filled in one
     * chained expression.
     */
    public AddAccountForm setAltMchName(String altMchName) {
        this.altMchName = altMchName;
        return this;
    }

    /**
     * Read only by validate(): when true, the checks on contact name, merchant type, license
     * fields and legal-person phone are skipped.
     */
    public AddAccountForm setEditor(boolean editor) {
        isEditor = editor;
        return this;
    }

    /**
     * Starts the chain; the new form has every field null and edit mode off.
     */
    public static AddAccountForm create() {
        return new AddAccountForm();
    }


    /**
     * Checks required fields in a fixed order and returns false at the first gap, after writing
     * that gap's message to errorMsg. True means every check passed and errorMsg is empty. The
     * boxed result is never null on any path shown.
     */
    public Boolean validate() {
        // Reset first so a message from an earlier call never survives; each failing branch
        // concatenates onto this empty string and returns, so errorMsg ends with exactly one
        // message.
        errorMsg ="";
        if (StringUtil.isEmpty(altMchName)) {
            // The wording depends on merchant type: 10 or 11 ask for a shop name, while 12, any
            // other value or null ask for a company name.
            if (altMerchantType != null && (altMerchantType == 10 || altMerchantType == 11)) {
                errorMsg = errorMsg.concat("店铺名称不能为空!");
            } else {
                errorMsg = errorMsg.concat("公司名称不能为空!");
            }
            return false;
        }

        //业务联系人
        if (StringUtil.isEmpty(busiContactName) && !isEditor) {
            errorMsg = errorMsg.concat("业务联系人姓名不能为空!");
            return false;
        }

        if (StringUtil.isEmpty(busiContactMobileNo)) {
            errorMsg = errorMsg.concat("业务联系人手机不能为空!");
            return false;
        }

        if (!isEditor) {
            // Null is rejected before the range check so the comparisons below can unbox the
            // Integer, and 0 gets the same message as null. For example, type 13 passes here and
            // fails at the next check.
            if (altMerchantType == null || altMerchantType == 0) {
                errorMsg = errorMsg.concat("分账方的商户类型不能为空!");
                return false;
            }

            if (altMerchantType != 10 && altMerchantType != 11 && altMerchantType != 12) {
                errorMsg = errorMsg.concat("分账方账户类型[10:个人，11：个体工商户，12：企业]");
                return false;
            }

            // Individual merchants (10) need no license; for 11 or 12 an empty license number
            // fails first, then an empty license expiry.
            if (altMerchantType == 11 || altMerchantType == 12) {
                if (StringUtil.isEmpty(licenseNo)) {
                    errorMsg = errorMsg.concat("[企业]和[个体工商]的营业执照编号不能为空!");
                    return false;
                }

                if (StringUtil.isEmpty(licenseExpiry)) {
                    errorMsg = errorMsg.concat("[企业]和[个体工商]的营业执照有效期不能为空!");
                    return false;
                }
            }
        }

        //法人
        if (!isEditor) {
            if (StringUtil.isEmpty(phoneNo)){
                errorMsg = errorMsg.concat("法人手机号不能为空!");
                return false;
            }
        }

        // Legal-person name, ID number and ID expiry are checked in both modes.
        if (StringUtil.isEmpty(legalPerson)) {
            errorMsg = errorMsg.concat("法人姓名不能为空!");
            return false;
        }

        if (StringUtil.isEmpty(idCardNo)) {
            errorMsg = errorMsg.concat("法人身份证号不能为空!");
            return false;
        }

        if (StringUtil.isEmpty(idCardExpiry)){
            errorMsg = errorMsg.concat("身份证有效期不能为空!");
            return false;
        }

        if (StringUtil.isEmpty(idCardExpiry)) {
            errorMsg = errorMsg.concat("身份证有效期不能为空!");
            return false;
        }

        //账户
        if (bankAccounttype == null) {
            errorMsg = errorMsg.concat("结算账户类型不能为空!");
            return false;
        }

        if (bankAccounttype != 1 && bankAccounttype != 4) {
            errorMsg = errorMsg.concat("结算账户类型[1 借记卡，4 对公账户]");
            return false;
        }

        // Applies only to corporate accounts (4) of enterprise merchants (12); altMerchantType is
        // tested for null because edit mode lets it through unchecked.
        if (bankAccounttype == 4 && altMerchantType != null && altMerchantType == 12){
            if (StringUtil.isEmpty(bankChannelNo)){
                errorMsg = errorMsg.concat("[对公账户]的联行号不能为空!");
                return false;
            }
        }

        // Account name, account number and current mobile are required for both account types.
        if (StringUtil.isEmpty(bankAccountName)) {
            errorMsg = errorMsg.concat("银行账户名称不能为空!");
            return false;
        }

        if (StringUtil.isEmpty(bankAccountNo)) {
            errorMsg = errorMsg.concat("银行账号不能为空!");
            return false;
        }

        if (StringUtil.isEmpty(mobileNum)){
            errorMsg = errorMsg.concat("当前账号手机号不能为空!");
            return false;
        }

        // Requires the bank channel number for any type-4 account, whatever the merchant type. An
        // enterprise with an empty channel number already stopped earlier, so this message only
        // reaches type-4 accounts with merchant type 10, 11 or a null type in edit mode.
        if(bankAccounttype != null && bankAccounttype == 4 ){
            if (StringUtil.isEmpty(bankChannelNo)){
                errorMsg = errorMsg.concat("对公账户联行号不能为空!");
                return false;
            }
        }

        return true;
    }

    /**
     * Branch name is not checked by validate(), so it may be left unset.
     */
    public AddAccountForm setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public AddAccountForm setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Any value set here is overwritten by the next validate() call.
     */
    public AddAccountForm setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public Integer getAltMerchantType() {
        return altMerchantType;
    }

    public AddAccountForm setAltMerchantType(Integer altMerchantType) {
        this.altMerchantType = altMerchantType;
        return this;
    }

    public String getBusiContactName() {
        return busiContactName;
    }

    public AddAccountForm setBusiContactName(String busiContactName) {
        this.busiContactName = busiContactName;
        return this;
    }

    public String getBusiContactMobileNo() {
        return busiContactMobileNo;
    }

    public AddAccountForm setBusiContactMobileNo(String busiContactMobileNo) {
        this.busiContactMobileNo = busiContactMobileNo;
        return this;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public AddAccountForm setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
        return this;
    }

    public String getManageScope() {
        return manageScope;
    }

    /**
     * Business scope and the address below are not checked by validate().
     */
    public AddAccountForm setManageScope(String manageScope) {
        this.manageScope = manageScope;
        return this;
    }

    public String getManageAddr() {
        return manageAddr;
    }

    public AddAccountForm setManageAddr(String manageAddr) {
        this.manageAddr = manageAddr;
        return this;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public AddAccountForm setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
        return this;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public AddAccountForm setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
        return this;
    }

    public String getIdCardExpiry() {
        return idCardExpiry;
    }

    public AddAccountForm setIdCardExpiry(String idCardExpiry) {
        this.idCardExpiry = idCardExpiry;
        return this;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public AddAccountForm setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
        return this;
    }

    public String getLicenseExpiry() {
        return licenseExpiry;
    }

    public AddAccountForm setLicenseExpiry(String licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
        return this;
    }

    public Integer getBankAccounttype() {
        return bankAccounttype;
    }

    public AddAccountForm setBankAccounttype(Integer bankAccounttype) {
        this.bankAccounttype = bankAccounttype;
        return this;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public AddAccountForm setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
        return this;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public AddAccountForm setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
        return this;
    }

    public String getBankChannelNo() {
        return bankChannelNo;
    }

    public AddAccountForm setBankChannelNo(String bankChannelNo) {
        this.bankChannelNo = bankChannelNo;
        return this;
    }
}
