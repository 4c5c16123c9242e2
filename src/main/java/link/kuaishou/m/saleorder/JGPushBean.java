/*
 * Read-only fields for a push: a jump id plus jump type and bill type ints, which are 0 when never
 * assigned.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * 极光推送参数
 */
public class JGPushBean implements Serializable {

    String jumpId;
    int jumpType;
    int billType;

    public String getJumpId() {
        return jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getBillType() {
        return billType;
    }
}
