/*
 * Per-SKU statistics row for a clothing item, holding color and size with their indexes, several
 * integer quantities (qty, maySaleQty, outQty, oweQty, purchaseNotQty, stockNum), a preformatted
 * qtyUI string and two cutting strings. stockNum, outQty, cutCloth and cutClothing are declared
 * with getters but no setter here. Only the two cutting getters replace null with an empty string.
 */
package link.kuaishou.m.mine.goods;

public class StatisSkuDetailDTO {
    private String clothingId;
    /**
     * colorIndex and sizeIndex are ints that start at 0 when not set.
     */
    private int colorIndex;
    private String colorName;
    private String cutCloth;
    private String cutClothing;
    private int maySaleQty;
    private int outQty;
    private int oweQty;
    private int purchaseNotQty;
    private int qty;
    /**
     * A string held next to the int qty; nothing here derives it from qty, so the two can disagree
     * unless the caller keeps them in step.
     */
    private String qtyUI;
    private int sizeIndex;
    private String sizeName;
    private String skuId;
    private int stockNum;

    public String getCutClothing() {
        // Returns "" for a null value, like getCutCloth below, so callers can concatenate both
        // cutting fields without a null check, whereas getQtyUI returns null when unset.
        return this.cutClothing == null ? "" : this.cutClothing;
    }

    public String getCutCloth() {
        return this.cutCloth == null ? "" : this.cutCloth;
    }

    public int getStockNum() {
        return this.stockNum;
    }

    public int getOutQty() {
        return this.outQty;
    }

    public String getClothingId() {
        return this.clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getColorName() {
        return this.colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getMaySaleQty() {
        return this.maySaleQty;
    }

    public void setMaySaleQty(int maySaleQty) {
        this.maySaleQty = maySaleQty;
    }

    public int getOweQty() {
        return this.oweQty;
    }

    public void setOweQty(int oweQty) {
        this.oweQty = oweQty;
    }

    public int getPurchaseNotQty() {
        return this.purchaseNotQty;
    }

    public void setPurchaseNotQty(int purchaseNotQty) {
        this.purchaseNotQty = purchaseNotQty;
    }

    public int getQty() {
        return this.qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getQtyUI() {
        return this.qtyUI;
    }

    public void setQtyUI(String qtyUI) {
        this.qtyUI = qtyUI;
    }

    public int getSizeIndex() {
        return this.sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public String getSizeName() {
        return this.sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
