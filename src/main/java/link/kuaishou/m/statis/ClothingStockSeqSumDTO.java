/*
 * Holds one SKU's stock summary. It has identity and display names, then int quantities and Number
 * cost amounts for the balance, stock in, in transit and sales, all read-only through getters.
 */
package link.kuaishou.m.statis;

public class ClothingStockSeqSumDTO {
    private String clothingNo;//商品编号
    private String clothingId;//商品id
    private String clothingImage;//商品图片id
    private String clothingName;//商品名
    private String colorName;//颜色名
    private String sizeName;//尺码名
    private String skuId;
    /**
     * The int quantities default to 0, while the Number amounts default to null, so check a
     * missing amount before calling a method such as doubleValue on it.
     */
    private int stockNum;//结余
    private int inQty;//进货数
    /**
     * Number can hold any numeric subtype, and equals on Integer 1 and Double 1.0 returns false,
     * so compare amounts after converting them to one type.
     */
    private Number inCostAmount;//进货 进价
    private int purchaseQty;//在途
    private Number purchaseCostAmount;//在途金额
    private int purchaseNotQty;//临时欠货
    private int outQty;//销售数
    private Number outCostAmount;//销售进价
    private Number costAmount;//结余 进价

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingImage() {
        return clothingImage;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public String getColorName() {
        return colorName;
    }

    public Number getCostAmount() {
        return costAmount;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getInQty() {
        return inQty;
    }

    public Number getInCostAmount() {
        return inCostAmount;
    }

    public int getPurchaseQty() {
        return purchaseQty;
    }

    public Number getPurchaseCostAmount() {
        return purchaseCostAmount;
    }

    public int getPurchaseNotQty() {
        return purchaseNotQty;
    }

    public int getOutQty() {
        return outQty;
    }

    public Number getOutCostAmount() {
        return outCostAmount;
    }
}
