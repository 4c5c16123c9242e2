/*
 * Reports one clothing count through a getter; the class never assigns it.
 */
package link.kuaishou.m.mine.customer;

public class CheckDeleteShopCategoryDTO {
    int clothingNum;

    public int getClothingNum() {
        return clothingNum;
    }
}
