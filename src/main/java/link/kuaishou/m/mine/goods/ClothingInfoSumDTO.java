/*
 * Carries stock totals (item count, stock quantity, stock cost and stock value) as package-private
 * fields exposed through getters only, with no setters here.
 */
package link.kuaishou.m.mine.goods;

public class ClothingInfoSumDTO {
    double stockValue;
    double stockCost;

    public int getClothingNum() {
        return clothingNum;
    }

    int clothingNum;

    public int getStockNum() {
        return stockNum;
    }

    public double getStockCost() {
        return stockCost;
    }

    public double getStockValue() {
        return stockValue;
    }
    int stockNum;
}
