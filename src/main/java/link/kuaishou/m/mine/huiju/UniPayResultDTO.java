/*
 * Carries one integer pay result, 0 unless assigned, read by getPayResult.
 */
package link.kuaishou.m.mine.huiju;

public class UniPayResultDTO {

    // 支付结果
    int payResult;

    public int getPayResult() {
        return payResult;
    }
}
