/*
 * Leaf row of the sale export: one SKU's id, color and size names, quantity, and the shop and
 * customer ids it belongs to, all read-only.
 */
package link.kuaishou.m.mine.goods;

public class ExportClothingSkuDTO {


    /**
     * "colorName": "藏青色",
     * "csrCustomerId": 1567,
     * "qty": 7,
     * "shopId": 56,
     * "sizeName": "XL",
     * "skuId": 2964
     */

    String colorName;
    String csrCustomerId;
    int qty;
    String shopId;
    String sizeName;
    /**
     * The ids are strings even though the sample sends numbers.
     */
    String skuId;

    public String getColorName() {
        return colorName;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public int getQty() {
        return qty;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSkuId() {
        return skuId;
    }
}
