/*
 * Serializable description of one SKU as a color and size pair, holding their ids, names and
 * display indexes plus the SKU code. Every setter returns this, so the static create factory and
 * chained setters build an instance in one expression. Only getSkuCode guards its value, and the
 * other getters return fields as stored.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

import link.libcore.util.StringUtil;

public class SkuCodeBean implements Serializable {
    String colorId;
    String colorName;
    String sizeId;
    String sizeName;
    String skuCode;
    int colorIndex;
    int sizeIndex;
    public SkuCodeBean setColorId(String colorId) {
        this.colorId = colorId;
        return this;
    }

    public SkuCodeBean setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public SkuCodeBean setSizeId(String sizeId) {
        this.sizeId = sizeId;
        return this;
    }

    public SkuCodeBean setSizeName(String sizeName) {
        this.sizeName = sizeName;
        return this;
    }

    public SkuCodeBean setSkuCode(String skuCode) {
        this.skuCode = skuCode;
        return this;
    }

    public SkuCodeBean setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        return this;
    }

    public SkuCodeBean setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
        return this;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSkuCode() {
        // The stored code comes back only when StringUtil.isNotEmpty accepts it; otherwise an
        // empty string is returned, while the other getters return their fields untouched.
        return StringUtil.isNotEmpty(skuCode)?skuCode:"";
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public static SkuCodeBean create(){
        return new SkuCodeBean();
    }

}
