/*
 * Combines one color, given by id and name, with the same image state that ImgBean keeps: paths,
 * position, flags, upload state, OSS bucket and key, imageType and fileSize. It does not extend
 * ImgBean but repeats its fields and accessors, so a change made to one class is not seen in the
 * other.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class ImgColorBean implements Serializable {

    //颜色实体,单颜色
    private String colorName;
    /**
     * colorName and colorId are private with plain accessors, and both stay null until set.
     */
    private String colorId;

    //图片实体
     String localUrl;
     String netUrl;
    /**
     * show_arrow and the other five image fields next to it are package-private, so same-package
     * code can write them without the setters.
     */
    boolean show_arrow;//是否可以拖动
     int index;
     boolean is_default;
     boolean is_main;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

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
     * Declared after its accessors and false by default.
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
        // Unlike ImgBean, this getter turns a null netUrl into an empty string, so callers can
        // test isEmpty() without a null check. A URL set to null therefore reads back as "".
        return netUrl == null ? "" : netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    @Override
    public String toString() {
        // Labels the output ImgBean{ and leaves out colorName, colorId, imageType and fileSize, so
        // its lines look like those of ImgBean. netUrl is read from the field, so it prints null
        // rather than the getter's empty string.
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
