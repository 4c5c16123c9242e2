/*
 * Wraps a single clothing number, readable only through its getter.
 */
package link.kuaishou.m.mine.goods;

public class ClothingNoDTO {
    String clothingNo;

    public String getClothingNo() {
        return clothingNo;
    }
}
