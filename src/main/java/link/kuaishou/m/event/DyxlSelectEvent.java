/*
 * Holds the filter picked on the filter page as a plain mutable bean; being Serializable lets it
 * also be put into a Bundle or Intent.
 */
package link.kuaishou.m.event;

import java.io.Serializable;
import link.libcore.event.IEvent;

/**
 * Filter chosen on the store-sales (店员销量) filter page: shop, category and whether to show
 * the detail (showType 1).
 */
public class DyxlSelectEvent implements IEvent, Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
    private String shopId;
    private String shopName;
    private String categoryId;
    private String categoryName;
    /**
     * Stays 0 until set; 1 is the only value given a meaning here.
     */
    private int showType;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
