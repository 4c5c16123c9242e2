/*
 * Read-only status and message pair; no method here assigns either field.
 */
package link.kuaishou.m.mine.goods;

public class CheckFactoryDTO {
    private int gcAccountStatus;

    private String msg;

    public int getGcAccountStatus() {
        return gcAccountStatus;
    }

    public String getMsg() {
        return msg;
    }
}
