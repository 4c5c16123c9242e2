/*
 * Holds one image URL for reading only; nothing here assigns it.
 */
package link.kuaishou.m.saleorder;

public class ImageUrlDto {
     String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
