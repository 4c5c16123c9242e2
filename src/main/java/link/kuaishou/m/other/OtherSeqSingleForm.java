/*
 * Wraps a single seqId with a plain getter and setter.
 */
package link.kuaishou.m.other;

public class OtherSeqSingleForm {
    String seqId;

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }
}
