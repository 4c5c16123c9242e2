/*
 * Read-only holder of a path, a user name and a web page URL, each null until assigned and exposed
 * only by getters.
 */
package link.kuaishou.m.saleorder;

public class ShareMiniProgram {
    String path;
    String userName;
    String webpageURL;

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebpageURL() {
        return webpageURL;
    }


}
