/*
 * Summary header for one cloth's stock history: its id, name, image, total quantity and total
 * amount, each read through a getter only.
 */
package link.kuaishou.m.statis.factory;

public class ClothStockSeqSumDTO {
    String clothId;
    String clothName;
    String imageUrl;
    double qty;
    double amount;

    public double getAmount() {
        return amount;
    }

    public String getClothId() {
        return clothId;
    }

    public String getClothName() {
        return clothName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getQty() {
        return qty;
    }
}
