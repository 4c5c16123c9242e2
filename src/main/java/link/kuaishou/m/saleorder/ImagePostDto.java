/*
 * Carries an image as a base64 string with its index. Each setter returns this, so
 * ImagePostDto.create().setBase64(data).setFileIndex(2) builds one filled object in a single
 * chain.
 */
package link.kuaishou.m.saleorder;

public class ImagePostDto {
     String base64;
     int fileIndex;

    public String getBase64() {
        return base64;
    }

    public ImagePostDto setBase64(String base64) {
        this.base64 = base64;
        return this;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public ImagePostDto setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
        return this;
    }

    public static ImagePostDto create() {
        return new ImagePostDto();
    }
}
