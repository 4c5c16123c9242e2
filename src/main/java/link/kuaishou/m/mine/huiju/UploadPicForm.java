/*
 * Carries the merchant type, current mobile number and identity and license images for an upload
 * request. Each image has two fields, the picture value and its oss key, which are set
 * independently. Setters return nothing and the class has no getters, so it is filled one call at
 * a time rather than chained like the other forms.
 */
package link.kuaishou.m.mine.huiju;

/**
 * 上传证件图片的表单
 */
public class UploadPicForm {

    /**
     * Primitive int, so it stays 0 until setAltMerchantType is called.
     */
    int altMerchantType;
    //身份证反面照
    String cardNegative;

    //身份证反面照的 oss key
    String cardNegativeOss;
    //身份证正面照
    String cardPositive;

    //身份证正面照的 oss key
    String cardPositiveOss;

    //当前账号手机号
    String mobileNum;

    //对公开户许可证
    String openAccountLicence;

    //对公开户许可证的 oss key
    String openAccountLicenceOss;

    //三证
    String tradeLicence;

    //三证的 oss key
    String tradeLicenceOss;


    public void setAltMerchantType(int altMerchantType) {
        this.altMerchantType = altMerchantType;
    }

    /**
     * Each image and its oss key have separate setters; setting one leaves the other unchanged.
     */
    public void setOpenAccountLicence(String openAccountLicence) {
        this.openAccountLicence = openAccountLicence;
    }

    public void setOpenAccountLicenceOss(String openAccountLicenceOss) {
        this.openAccountLicenceOss = openAccountLicenceOss;
    }

    public void setCardNegative(String cardNegative) {
        this.cardNegative = cardNegative;
    }

    public void setCardNegativeOss(String cardNegativeOss) {
        this.cardNegativeOss = cardNegativeOss;
    }

    public void setCardPositive(String cardPositive) {
        this.cardPositive = cardPositive;
    }

    public void setCardPositiveOss(String cardPositiveOss) {
        this.cardPositiveOss = cardPositiveOss;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setTradeLicence(String tradeLicence) {
        this.tradeLicence = tradeLicence;
    }

    public void setTradeLicenceOss(String tradeLicenceOss) {
        this.tradeLicenceOss = tradeLicenceOss;
    }
}
