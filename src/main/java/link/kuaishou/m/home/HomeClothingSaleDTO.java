/*
 * A read-only record of one clothing item: id, name, number, color, a double exceed and an image
 * URL. It has no setters, so its fields are filled only by reflection or code in this package.
 */
package link.kuaishou.m.home;

public class HomeClothingSaleDTO {
    String clothingId;
    String clothingName;
    String clothingNo;
    String color;
    double exceed;
    String imageUrl;
    public String getClothingId() {
        return clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public String getColor() {
        return color;
    }

    public double getExceed() {
        return exceed;
    }

    /**
     * Only imageUrl is null-guarded, returning an empty string in place of null; the other string
     * getters can return null.
     */
    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

}
