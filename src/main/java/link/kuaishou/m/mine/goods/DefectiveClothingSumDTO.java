/*
 * Read-only totals for defective stock: a count of clothing items and a total quantity, both ints
 * that read 0 when absent.
 */
package link.kuaishou.m.mine.goods;

public class DefectiveClothingSumDTO {


    /**
     * "clothingNum": 2,
     * "qty": 40
     */

    int clothingNum;
    int qty;

    public int getClothingNum() {
        return clothingNum;
    }

    public int getQty() {
        return qty;
    }
}
