/*
 * Keeps only the URL side of an image, with no local path or drag state: a load URL, an image URL,
 * imageType, an old-data flag and an OSS bucket and key.
 */
package link.kuaishou.m.saleorder;

public class OnlyUrlImgBean {
    /**
     * loadUrl and imageUrl are declared together, both start as null, and each has a plain getter
     * and setter.
     */
    private String loadUrl,imageUrl;
    private int imageType;

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public boolean isOldData() {
        return oldData;
    }

    public void setOldData(boolean oldData) {
        this.oldData = oldData;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 是否老数据编辑
     */
    private boolean oldData;
    //经过oss上传的
    private String ossBucket,ossKey;

}
