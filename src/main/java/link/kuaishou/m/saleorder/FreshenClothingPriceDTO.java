/*
 * Pairs a clothing id with a primitive double price that reads 0.0 when never assigned; both
 * fields are read-only.
 */
package link.kuaishou.m.saleorder;

/**
 * 刷新服装价格接口返回
 */

public class FreshenClothingPriceDTO {
    String clothingId;//服装id
    double price;//外部分销价

    public String getClothingId() {
        return clothingId;
    }

    public double getPrice() {
        return price;
    }
}
