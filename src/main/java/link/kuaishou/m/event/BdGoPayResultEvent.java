/*
 * IEvent carrying one seqId string; create() gives a fresh instance and setSeqId returns this, so
 * both chain as create().setSeqId(id).
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class BdGoPayResultEvent implements IEvent {
    String seqId;

    public String getSeqId() {
        return seqId;
    }

    public BdGoPayResultEvent setSeqId(String seqId) {
        this.seqId = seqId;
        return this;
    }

    public static BdGoPayResultEvent create() {
        return new BdGoPayResultEvent();
    }
}
