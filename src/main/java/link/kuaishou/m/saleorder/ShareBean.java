/*
 * Read-only pair of a remaining balance, 0.0 until set, and a temporary URL string.
 */
package link.kuaishou.m.saleorder;

public class ShareBean {
    double currentSurplusBalance;
    String tempUrl;

    public double getCurrentSurplusBalance() {
        return currentSurplusBalance;
    }

    public String getTempUrl() {
        return tempUrl;
    }

}
