/*
 * Carries a jump type, a target id and an out type, all read-only through getters; the
 * package-private fields are written directly or by a mapper, and the two ints default to 0.
 */
package link.kuaishou.m.statis;

public class StockJumpBean {

    int jumpType;
    String jumpId;
    int outType;
    public int getJumpType() {
        return jumpType;
    }
    public String getJumpId() {
        return jumpId;
    }
    public int getOutType() {
        return outType;
    }
}
