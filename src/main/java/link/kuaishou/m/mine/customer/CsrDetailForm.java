/*
 * Request form naming one account-flow entry by seq id and jump id. Its setters return this so
 * they can be chained after create(), and it has no getters.
 */
package link.kuaishou.m.mine.customer;

public class CsrDetailForm {
    String seqId;
    String jumpId ;

    public CsrDetailForm setSeqId(String seqId) {
        this.seqId = seqId;
        return this;
    }

    public CsrDetailForm setJumpId(String jumpId) {
        this.jumpId = jumpId;
        return this;
    }

    public static CsrDetailForm create() {
        return new CsrDetailForm();
    }
}
