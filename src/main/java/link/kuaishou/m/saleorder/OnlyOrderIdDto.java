/*
 * Holds an orderId and a preOrderId set through setters that return this, as in
 * OnlyOrderIdDto.create().setOrderId(a).setPreOrderId(b). preOrderId has no getter.
 */
package link.kuaishou.m.saleorder;

public class OnlyOrderIdDto {
     String orderId;
    String preOrderId;

    public OnlyOrderIdDto setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public OnlyOrderIdDto setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public static OnlyOrderIdDto create() {
        return new OnlyOrderIdDto();
    }
}
