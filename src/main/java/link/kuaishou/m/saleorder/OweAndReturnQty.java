/*
 * Pairs two int quantities, both 0 at first. Each setter returns this, so calls chain:
 * create().setOweQty(3).setParentReturnQty(1) gives oweQty 3 and parentReturnQty 1.
 */
package link.kuaishou.m.saleorder;

public class OweAndReturnQty {
    int oweQty;//欠货量
    int parentReturnQty;//订单总退货量

    public int getOweQty() {
        return oweQty;
    }

    public OweAndReturnQty setOweQty(int oweQty) {
        this.oweQty = oweQty;
        return this;
    }

    public int getParentReturnQty() {
        return parentReturnQty;
    }

    public OweAndReturnQty setParentReturnQty(int parentReturnQty) {
        this.parentReturnQty = parentReturnQty;
        return this;
    }

    public static OweAndReturnQty create(){
        return new  OweAndReturnQty();
    }
}
