/*
 * Totals across the cloth stock list: the number of cloths, total weight, total amount and piece
 * count, each read through a getter only.
 */
package link.kuaishou.m.statis.factory;

public class ClothStockSumDTO {
    int clothNum;
    //克重
    double qty;
    //总额
    double amount;
    int pNum;

    public double getAmount() {
        return amount;
    }

    public int getClothNum() {
        return clothNum;
    }

    public int getpNum() {
        return pNum;
    }

    public double getQty() {
        return qty;
    }
}
