/*
 * Summary header for one garment's cutting stock history: garment id, name, number, item name and
 * image, the cost, and three counts that the field comments keep apart as theoretical, cut and
 * shipped quantities. Getters only.
 */
package link.kuaishou.m.statis.factory;

public class CutStockSeqSumDTO {
    String clothingId;
    String clothingName;
    String clothingNo;
    String itemName;
    String imageUrl;
    //成本
    double cutCost;
    //理论数量
    int qty;
    //裁剪数量
    int cutQty;
    //出货量
    int shipmentQty;

    public int getCutQty() {
        return cutQty;
    }

    public int getShipmentQty() {
        return shipmentQty;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public double getCutCost() {
        return cutCost;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public int getQty() {
        return qty;
    }
}
