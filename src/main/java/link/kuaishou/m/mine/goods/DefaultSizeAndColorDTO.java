/*
 * Read-only pair of a color name and a size name, matching the one-object sample below.
 */
package link.kuaishou.m.mine.goods;

public class DefaultSizeAndColorDTO {


//    {"colorName":"绿色","sizeName":"S"}

    String colorName;
    String sizeName;

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }
}
