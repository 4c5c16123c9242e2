/*
 * Tracks one image in an editable list: its local path and network URL, position, default, main
 * and drag flags, upload state, OSS bucket and key, imageType and fileSize. The first six fields
 * and uploading are package-private and the rest are private, yet every field has a getter and
 * setter.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class ImgBean implements Serializable {
     String localUrl;
     String netUrl;
    boolean show_arrow;//是否可以拖动
     int index;
     boolean is_default;
     /**
      * Independent of is_default; nothing here links the two flags, so callers decide which images
      * are main or default.
      */
     boolean is_main;

    /**
     * These accessors read imageType and fileSize, which are declared further down. Java allows
     * this because field order does not matter to methods.
     */
    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    /**
     * fileSize is a long, so values above Integer.MAX_VALUE fit without overflow.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 是否老数据编辑
     */
    private boolean oldData;
    //经过oss上传的
    private String ossBucket,ossKey;

    /**
     * 图片等级
     */
    private int imageType;

    /**
     * 图片体积
     */
    private long fileSize;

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

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * Declared after its accessors and false by default, so a new bean counts as not uploading
     * until setUploading(true) is called.
     */
    boolean uploading;

    public boolean isIs_main() {
        return is_main;
    }

    public void setIs_main(boolean is_main) {
        this.is_main = is_main;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShow_arrow() {
        return show_arrow;
    }

    public void setShow_arrow(boolean show_arrow) {
        this.show_arrow = show_arrow;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    @Override
    public String toString() {
        // Leaves out imageType and fileSize, so those two values never show in text from this
        // method.
        return "ImgBean{" +
                "localUrl='" + localUrl + '\'' +
                ", netUrl='" + netUrl + '\'' +
                ", show_arrow=" + show_arrow +
                ", index=" + index +
                ", is_default=" + is_default +
                ", is_main=" + is_main +
                ", uploading=" + uploading +
                ", ossBucket='" + ossBucket + '\'' +
                ", ossKey='" + ossKey + '\'' +
                ", oldData=" + oldData +
                '}';
    }
}
