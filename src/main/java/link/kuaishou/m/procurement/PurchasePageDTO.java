/*
 * Holds one row of the purchase order list, every field read only through a getter. The totals are
 * stored as sent, not computed from any lines.
 */
package link.kuaishou.m.procurement;

/**
 * A row of the purchase order list (purchaseStatus 0 = not yet stocked in).
 */
public class PurchasePageDTO {
    private String purchaseId;
    private String purchaseNo;
    private String purchaseDate;
    private String supplyName;
    private int purchaseStatus;
    private int totalQty;
    /**
     * A double, so a total can carry long binary fractions; round it to two places for display.
     */
    private double totalAmount;
    private String remark;

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseNo() {
        return purchaseNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getRemark() {
        return remark;
    }
}
