/*
 * Carries one row of a paged purchase-return list: identifiers, supplier name, date, status,
 * remark and totals. Only a no-argument constructor and getters are declared, so no method here
 * sets a field, and unfilled fields read as null or 0.
 */
package link.kuaishou.m.procurement;

/**
 * @description 采购退货单 分页DTO
 */
public class PurchaseReturnPageDTO {

    private String remark;
    private String purchaseDate;
    private String returnId;
    private String returnNo;
    private int returnStatus;// 退货单状态 0:暂存 1:未入库未结算 3:已结算未退货 4:部分已入库  5：已结算 6  完成退货
    private String supplyName;
    private double totalAmount;// 合计金额
    private int totalQty;

    public PurchaseReturnPageDTO() {
    }

    public String getRemark() {
        return remark;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getReturnId() {
        return returnId;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalQty() {
        return totalQty;
    }

}
