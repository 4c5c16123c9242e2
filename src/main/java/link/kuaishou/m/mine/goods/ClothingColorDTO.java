/*
 * Describes one color option of a clothing item: id, name, status code, group name and index, a
 * list of groups, stock, image location, two default markers and a selection flag. Unlike the size
 * DTO its setters return void, so values are set one statement at a time. The three image-related
 * getters turn a null field into an empty string, while the other getters return fields as stored.
 * It is Serializable with a fixed version id.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class ClothingColorDTO implements Serializable {

    /**
     * A fixed id keeps serialized copies readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -4945486377590179921L;

    //颜色ID
    private String colorId;
    //颜色名称
    private String colorName;
    //颜色状态
    private int colorStatus;
    //颜色分组
    private String colorGroup;
    //颜色分组index
    private int colorIndex;
    //颜色分组
    private List<String> colorGroupList;
    //是否选中
    private boolean isSelect;
    //库存
    private int stockNum;
    //颜色图片
    private String imageUrl;
    //ossKey
    private String ossKey;
    //ossBucket
    private String ossBucket;
    //颜色默认项
    private int colorDefault;
    //是否是默认项 isDefault
    private boolean default_item;

    public int getColorDefault() {
        return colorDefault;
    }

    public void setColorDefault(int colorDefault) {
        this.colorDefault = colorDefault;
    }

    /**
     * Null is mapped to an empty string, so callers can concatenate or compare without a null
     * check; the same holds for getOssKey and getImageUrl.
     */
    public String getOssBucket() {
        return ossBucket == null ? "" : ossBucket;
    }

    public String getOssKey() {
        return ossKey == null ? "" : ossKey;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    /**
     * The accessor names follow the field name with its underscore, so bean tools see a property
     * called default_item.
     */
    public boolean isDefault_item() {
        return default_item;
    }

    public void setDefault_item(boolean default_item) {
        this.default_item = default_item;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the stored list itself, so changes made through it by a caller alter this object; it
     * is null until a list is set.
     */
    public List<String> getColorGroupList() {
        return colorGroupList;
    }

    public void setColorGroupList(List<String> colorGroupList) {
        this.colorGroupList = colorGroupList;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getColorStatus() {
        return colorStatus;
    }

    public void setColorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
    }

    public String getColorGroup() {
        return colorGroup;
    }

    public void setColorGroup(String colorGroup) {
        this.colorGroup = colorGroup;
    }

    /**
     * Only the first six fields appear; selection, stock, image and default fields are not part of
     * the text.
     */
    @Override
    public String toString() {
        return "ClothingColorDTO{" +
                "colorId='" + colorId + '\'' +
                ", colorName='" + colorName + '\'' +
                ", colorStatus=" + colorStatus +
                ", colorGroup='" + colorGroup + '\'' +
                ", colorIndex=" + colorIndex +
                ", colorGroupList=" + colorGroupList +
                '}';
    }
}
