/*
 * Totals across the cutting stock list: the number of garments, total cost, cut and shipped
 * quantities, total amount, and the hand-finished and excess counts, each read through a getter
 * only.
 */
package link.kuaishou.m.statis.factory;

public class CutStockSumDTO {
    int clothingNum;
    double cutCost;
    int cutQty;
    //出货量
    int shipmentQty;
    //总额
    double amount;
    int handFinishQty;//超过手工
    int surpassQty;

    public int getHandFinishQty() {
        return handFinishQty;
    }

    public int getSurpassQty() {
        return surpassQty;
    }

    public double getAmount() {
        return amount;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public double getCutCost() {
        return cutCost;
    }

    public int getCutQty() {
        return cutQty;
    }

    public int getShipmentQty() {
        return shipmentQty;
    }
}
