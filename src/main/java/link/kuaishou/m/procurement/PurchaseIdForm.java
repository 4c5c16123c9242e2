/*
 * Identifies a purchase or a return by id, together with stock-related flags. setPurchaseId,
 * setReturnId and setCancelStockIn return this; the other setters return void. Only purchaseId and
 * cancelStockIn have getters.
 */
package link.kuaishou.m.procurement;

public class PurchaseIdForm {
    String purchaseId;
    int cancelStockOut;
    String returnId;
    int cancelStockIn;
    /**
     * These two are boxed and stay null when unset, while cancelStockOut and cancelStockIn are
     * ints that read 0. So only these two can tell "not given" apart from 0.
     */
    private Integer hasConfirmEffectStock;
    private Integer effectStock;

    public void setCancelStockOut(int cancelStockOut) {
        this.cancelStockOut = cancelStockOut;
    }

    public void setEffectStock(Integer effectStock) {
        this.effectStock = effectStock;
    }

    public void setHasConfirmEffectStock(Integer hasConfirmEffectStock) {
        this.hasConfirmEffectStock = hasConfirmEffectStock;
    }

    public PurchaseIdForm setReturnId(String returnId) {
        this.returnId = returnId;
        return this;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public PurchaseIdForm setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    public int getCancelStockIn() {
        return cancelStockIn;
    }

    public PurchaseIdForm setCancelStockIn(int cancelStockIn) {
        this.cancelStockIn = cancelStockIn;
        return this;
    }

    public static PurchaseIdForm create() {
        return new PurchaseIdForm();
    }
}
