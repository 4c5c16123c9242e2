/*
 * Read-only pair of a clothing id and an int replenish status with no setters; unset values read
 * as null and 0.
 */
package link.kuaishou.m.saleorder;

public class ClothingReplenishDTO {
    String clothingId;
    int replenishStatus;

    public String getClothingId() {
        return clothingId;
    }

    public int getReplenishStatus() {
        return replenishStatus;
    }
}
