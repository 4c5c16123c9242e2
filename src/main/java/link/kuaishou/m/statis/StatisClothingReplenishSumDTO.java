/*
 * Carries the totals of a replenishment summary: sale and replenish quantities, their display
 * strings, and two int counts. The fields are package-private and have getters only, so only code
 * in the same package can assign them. Any field left untouched reads 0 or null.
 */
package link.kuaishou.m.statis;

public class StatisClothingReplenishSumDTO   {
    int saleQty;
    String saleQtyUI;

    int replenishQty;
    String replenishQtyUI;

    int replenishCsrNum;
    int saleCsrNum;

    public int getReplenishCsrNum() {
        return replenishCsrNum;
    }

    public int getReplenishQty() {
        return replenishQty;
    }

    public String getReplenishQtyUI() {
        return replenishQtyUI;
    }

    public int getSaleCsrNum() {
        return saleCsrNum;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public String getSaleQtyUI() {
        return saleQtyUI;
    }
}
