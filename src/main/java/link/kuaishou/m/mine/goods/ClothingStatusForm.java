/*
 * Builds a status-change request for one clothing id. create() and the setters for id and status
 * return this for chaining, while setCheckNo returns nothing and so ends a chain.
 */
package link.kuaishou.m.mine.goods;

public class ClothingStatusForm {
    String clothingId;

    public void setCheckNo(Integer checkNo) {
        this.checkNo = checkNo;
    }

    /**
     * Boxed, so it is null until set. It has no getter in this class.
     */
    Integer checkNo;
    public String getClothingId() {
        return clothingId;
    }

    public ClothingStatusForm setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public int getClothingStatus() {
        return clothingStatus;
    }

    public ClothingStatusForm setClothingStatus(int clothingStatus) {
        this.clothingStatus = clothingStatus;
        return this;
    }

    int clothingStatus;

    public static ClothingStatusForm create() {
        return new ClothingStatusForm();
    }
}
