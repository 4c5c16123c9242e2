/*
 * Write-only set of share fields (link URL, company, logo URL and shop name); with no getters, the
 * package-private fields are the only way to read them.
 */
package link.kuaishou.m.common;

public class ShareData {
    String url;
    String company;
    String logoUrl;
    String shop_name;

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
