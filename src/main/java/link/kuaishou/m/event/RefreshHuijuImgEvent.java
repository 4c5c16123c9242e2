/*
 * Event that carries nine string values: a mobile number, plus plain and Oss-suffixed values for a
 * trade licence, cardNegative, cardPositive and an account-opening licence. Every field starts
 * null and is filled by its own void setter, so a sender must call each setter it needs before the
 * event is delivered. The getters return only what was stored, and nothing keeps a plain value and
 * its Oss counterpart in step.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshHuijuImgEvent implements IEvent {
    /**
     * Three fields share one declaration: tradeLicence and tradeLicenceOss form a pair, while
     * mobileNum stands alone.
     */
    String tradeLicence, tradeLicenceOss, mobileNum;
    String cardNegative, cardNegativeOss;
    String cardPositive, cardPositiveOss;
    /**
     * Declared on separate lines, but paired the same way as the fields above.
     */
    String openAccountLicence;
    String openAccountLicenceOss;

    /**
     * Getters return null for any field whose setter was never called; no default is substituted
     * here, unlike SavePicDataEvent.
     */
    public String getOpenAccountLicence() {
        return openAccountLicence;
    }

    public String getOpenAccountLicenceOss() {
        return openAccountLicenceOss;
    }

    public void setOpenAccountLicence(String openAccountLicence) {
        this.openAccountLicence = openAccountLicence;
    }

    public void setOpenAccountLicenceOss(String openAccountLicenceOss) {
        this.openAccountLicenceOss = openAccountLicenceOss;
    }

    public String getCardNegative() {
        return cardNegative;
    }

    public void setCardNegative(String cardNegative) {
        this.cardNegative = cardNegative;
    }

    public String getCardNegativeOss() {
        return cardNegativeOss;
    }

    public void setCardNegativeOss(String cardNegativeOss) {
        this.cardNegativeOss = cardNegativeOss;
    }

    public String getCardPositive() {
        return cardPositive;
    }

    public void setCardPositive(String cardPositive) {
        this.cardPositive = cardPositive;
    }

    public String getCardPositiveOss() {
        return cardPositiveOss;
    }

    public void setCardPositiveOss(String cardPositiveOss) {
        this.cardPositiveOss = cardPositiveOss;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getTradeLicence() {
        return tradeLicence;
    }

    public void setTradeLicence(String tradeLicence) {
        this.tradeLicence = tradeLicence;
    }

    public String getTradeLicenceOss() {
        return tradeLicenceOss;
    }

    public void setTradeLicenceOss(String tradeLicenceOss) {
        this.tradeLicenceOss = tradeLicenceOss;
    }
}
