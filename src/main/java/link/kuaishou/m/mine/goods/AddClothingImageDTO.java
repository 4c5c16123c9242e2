package link.kuaishou.m.mine.goods;

import java.io.Serializable;

/**
 * An image (or video) of a goods or shop: where it is stored (bucket and key), its order
 * and whether it is the main one, its download URL and size, and the local file it came
 * from while uploading.
 */
public class AddClothingImageDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private int imageIndex;
    private int imageMain; // 1 主图
    private String ossBucket;
    private String ossKey;
    private long fileSize;
    private String localUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getImageMain() {
        return imageMain;
    }

    public void setImageMain(int imageMain) {
        this.imageMain = imageMain;
    }

    public String getOssBucket() {
        return ossBucket;
    }

    public void setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
