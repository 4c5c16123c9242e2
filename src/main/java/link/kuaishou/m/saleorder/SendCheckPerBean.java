/*
 * Wraps one checkPer flag, which is false until set.
 */
package link.kuaishou.m.saleorder;

public class SendCheckPerBean {

    boolean checkPer;

    public boolean isCheckPer() {
        return checkPer;
    }

    public void setCheckPer(boolean checkPer) {
        this.checkPer = checkPer;
    }
}
