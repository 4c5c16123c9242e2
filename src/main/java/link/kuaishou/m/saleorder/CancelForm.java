/*
 * Mutable form collecting the ids of several document kinds (allot, check, back, order, in and out
 * documents) together with a type string and stock-related flags. The ints cancelStockIn and
 * cancelStockOut default to 0, while the boxed effectStock and hasConfirmEffectStock stay null
 * until set, so an unset flag can be told apart from 0. No setter validates its argument or ties
 * one field to another, so any mix of ids can be set at once. Java serialization of an instance
 * needs every non-null field to be serializable.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class CancelForm implements Serializable {
    // 调拨单标识
    private String allotId;
    /**
     * int, so a form that never calls setCancelStockIn carries 0, not an absent value.
     */
    private int cancelStockIn;
    // 盘点单ID
    private String checkId;
    private int cancelStockOut;
    // 退货单号
    private String backId;
    // 订单号
    private String orderId;
    // 入库单
    private String inId;
    // 出库单
    private String outId;
    // 类型
    private String type;
    // 是否有效库存
    private Integer effectStock;
    /**
     * Boxed like effectStock, so null means the value was never set.
     */
    private Integer hasConfirmEffectStock;

    public void setCancelStockIn(int cancelStockIn) {
        this.cancelStockIn = cancelStockIn;
    }

    public void setAllotId(String allotId) {
        this.allotId = allotId;
    }

    public void setCancelStockOut(int cancelStockOut) {
        this.cancelStockOut = cancelStockOut;
    }

    public void setEffectStock(Integer effectStock) {
        this.effectStock = effectStock;
    }

    public void setHasConfirmEffectStock(Integer hasConfirmEffectStock) {
        this.hasConfirmEffectStock = hasConfirmEffectStock;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInId() {
        return inId;
    }

    public void setInId(String inId) {
        this.inId = inId;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Prints only the type and the five document ids, each quoted, so a null shows as
        // type='null'; the allot id and the four stock fields never appear in this output.
        return "CancelForm{" +
                "type='" + type + '\'' +
                ", inId='" + inId + '\'' +
                ", outId='" + outId + '\'' +
                ", checkId='" + checkId + '\'' +
                ", backId='" + backId + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
