/*
 * Holds a company name plus a logo bucket and logo key, built by calling create() and chaining the
 * setters, since each one returns the same instance.
 */
package link.kuaishou.m.mine.shops;

public class UpdateCompanyForm {
    /**
     * All three fields start as null and stay null until their setter runs.
     */
    String company;
    String logoOssBucket;
    String logoOssKey;

    public String getLogoOssBucket() {
        return logoOssBucket;
    }

    public UpdateCompanyForm setLogoOssBucket(String logoOssBucket) {
        this.logoOssBucket = logoOssBucket;
        return this;
    }

    public String getLogoOssKey() {
        return logoOssKey;
    }

    public UpdateCompanyForm setLogoOssKey(String logoOssKey) {
        this.logoOssKey = logoOssKey;
        return this;
    }

    public String getCompany() {
        return company;
    }

    public UpdateCompanyForm setCompany(String company) {
        this.company = company;
        return this;
    }

    public static UpdateCompanyForm create() {
        return new UpdateCompanyForm();
    }
}
