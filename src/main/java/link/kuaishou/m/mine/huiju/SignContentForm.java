/*
 * Collects merchant type and mobile number for a sign-content request; create() starts a chain of
 * setters that each return the same instance.
 */
package link.kuaishou.m.mine.huiju;

public class SignContentForm {

    private Integer altMerchantType;

    private String mobileNum;

    public Integer getAltMerchantType() {
        return altMerchantType;
    }

    public SignContentForm setAltMerchantType(Integer altMerchantType) {
        this.altMerchantType = altMerchantType;
        return this;
    }


    public SignContentForm setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
        return this;
    }

    public static SignContentForm create() {
        return new SignContentForm();
    }
}
