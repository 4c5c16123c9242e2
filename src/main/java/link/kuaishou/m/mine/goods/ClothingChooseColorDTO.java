/*
 * Represents one colour option for a clothing item: id, name, index, status, stock count,
 * selection flag, image URLs, storage bucket and key, and an error message. Most setters return
 * this, so create() can start a chain, but setStockNum is void and ends one. Getters for localUrl,
 * ossBucket, ossKey and imageUrl replace null with an empty string, while the rest return stored
 * values as they are.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

public class ClothingChooseColorDTO implements Serializable {
    /**
     * Fixed serialization id; changing it stops previously serialized instances from deserializing
     * into this class.
     */
    private static final long serialVersionUID = 1L;

    public String getLocalUrl() {
        return localUrl==null?"":localUrl;
    }

    public ClothingChooseColorDTO setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
        return this;
    }

    private String localUrl;

    public String getOssBucket() {
        return ossBucket==null?"":ossBucket;
    }

    public ClothingChooseColorDTO setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
        return this;
    }

    public String getOssKey() {
        return ossKey==null?"":ossKey;
    }

    public ClothingChooseColorDTO setOssKey(String ossKey) {
        this.ossKey = ossKey;
        return this;
    }

    private String ossBucket;
    private String ossKey;


    public String getImageUrl() {
        return imageUrl==null?"":imageUrl;
    }

    public ClothingChooseColorDTO setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    private String imageUrl;
    public int getStockNum() {
        return stockNum;
    }

    private int stockNum;

    /**
     * Void, unlike the neighbouring setters, so create().setStockNum(5) leaves nothing to chain
     * on; call it as its own statement.
     */
    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public ClothingChooseColorDTO setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    /**
     * Starts false, so a new entry is unselected until setSelect(true) is called.
     */
    private boolean isSelect;

    public int getColorStatus() {
        return colorStatus;
    }

    public ClothingChooseColorDTO setColorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
        return this;
    }

    private int colorStatus;


    public static ClothingChooseColorDTO create(){
        return new ClothingChooseColorDTO();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ClothingChooseColorDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    private String errorMsg;

    public int getColorIndex() {
        return colorIndex;
    }

    public ClothingChooseColorDTO setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        return this;
    }

    /**
     * A primitive that defaults to 0, while colorId and colorName below start null and their
     * getters do not guard against it.
     */
    private int colorIndex;

    public String getColorId() {
        return colorId;
    }

    public ClothingChooseColorDTO setColorId(String colorId) {
        this.colorId = colorId;
        return this;
    }

    private String colorId;
    public String getColorName() {
        return colorName;
    }

    public ClothingChooseColorDTO setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    private String colorName;

    /**
     * Reports only colorId, colorName, colorIndex and errorMsg. A new instance prints
     * colorId='null', colorName='null', colorIndex=0, errorMsg='null'.
     */
    @Override
    public String toString() {
        return "ClothingChooseColorDTO{" +
                "colorId='" + colorId + '\'' +
                ", colorName='" + colorName + '\'' +
                ", colorIndex=" + colorIndex +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
