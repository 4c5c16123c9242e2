package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * A photo or video of a stock-out (send) bill: where it is stored, its order, its kind
 * (imageType 2 = video) and its URL.
 */
public class StockOutImageDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private int imageIndex;
    private int imageType;
    private String ossBucket;
    private String ossKey;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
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
}
