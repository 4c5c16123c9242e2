/*
 * Fluent request naming one clothing id to delete, where create() gives an empty instance and the
 * setter returns this for chaining.
 */
package link.kuaishou.m.mine.goods;

public class DeleteClothingDto {


    /**
     * clothingId: ""
     */

    String clothingId;

    /**
     * Null reads as an empty string.
     */
    public String getClothingId() {
        return clothingId == null ? "" : clothingId;
    }

    public DeleteClothingDto setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public static DeleteClothingDto create() {
        return new DeleteClothingDto();
    }
}
