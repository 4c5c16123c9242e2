package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * A photo of a bill: where it is stored (bucket and key), its order and its URL.
 */
public class SaleOrderImageDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private int imageIndex;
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
