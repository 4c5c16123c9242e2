/*
 * Holds a seqId that can only be read and a needConfirm int that can be read or overwritten; both
 * default to null and 0.
 */
package link.kuaishou.m.saleorder;

public class CancelData {
    private int needConfirm;
    private String seqId;

    public String getSeqId() {
        return seqId;
    }

    public int getNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(int needConfirm) {
        this.needConfirm = needConfirm;
    }
}
