/*
 * Carries one seqId, read through its getter; the class never assigns it.
 */
package link.kuaishou.m.mine.customer;

public class CollectQuickSeqDTO {

    String seqId;

    public String getSeqId() {
        return seqId;
    }
}
