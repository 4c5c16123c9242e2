/*
 * One colour-and-size cell of a garment's cutting stock. It names the garment, colour, size and
 * sku, and carries the cost, operated quantity, excess and hand-finished counts, the
 * not-yet-stocked pieces and cloth, the total cloth and the piece count. Only the last four of
 * these quantities have setters, so they are the only values code outside the package can change
 * after the cell is filled.
 */
package link.kuaishou.m.statis.factory;

public class ClothingSizeStockDTO {
    String clothingId;
    String colorId;
    String colorName;
    String sizeId;
    String sizeName;
    /**
     * 成本
     */
    double cutCost;
    /**
     * 操作数量
     */
    int qty;
    String itemName;
    int surpassQty;
    int handFinishQty;//超过手工
    /**
     * 未入库数量
     */
    int notInPNum;
    /**
     * 未入库面料
     */
    double clothNotInQty;
    /**
     * 总面料
     */
    double clothQty;
    /**
     * 片数
     */
    int pNum;

    String skuId;

    public int getHandFinishQty() {
        return handFinishQty;
    }

    public int getSurpassQty() {
        return surpassQty;
    }

    public String getItemName() {
        return itemName;
    }

    public int getNotInPNum() {
        return notInPNum;
    }

    /**
     * notInPNum, clothNotInQty, clothQty and pNum are the only fields with setters; no setter
     * checks its value, so negative counts or weights are stored as given.
     */
    public void setNotInPNum(int notInPNum) {
        this.notInPNum = notInPNum;
    }

    public double getClothNotInQty() {
        return clothNotInQty;
    }

    public void setClothNotInQty(double clothNotInQty) {
        this.clothNotInQty = clothNotInQty;
    }

    public void setClothQty(double clothQty) {
        this.clothQty = clothQty;
    }

    public void setpNum(int pNum) {
        this.pNum = pNum;
    }

    public double getClothQty() {
        return clothQty;
    }

    public int getpNum() {
        return pNum;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public double getCutCost() {
        return cutCost;
    }

    /**
     * The operated quantity is a whole count, while the cloth amounts stay doubles because they
     * are weights.
     */
    public int getQty() {
        return qty;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSkuId() {
        return skuId;
    }
}
