/*
 * Read-only clothing entry of a shop page, listed by ShopInfoPageDTO. It holds dates, id, name,
 * number, remark, image URL, storage bucket and key, a default price and a price.
 */
package link.kuaishou.m.mine.shops;

public class HccShopClothingPageDTO {

    String clothingDate;
    String clothingId;
    String clothingName;
    String clothingNo;
    String createDate;
    double defaultPrice;
    String hccRemark;
    String imageUrl;
    String ossBucket;
    String ossKey;
    /**
     * Typed as Number rather than double, so it can be null or any numeric subtype. Check for null
     * before calling doubleValue.
     */
    Number price;

    public String getClothingDate() {
        return clothingDate;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public double getDefaultPrice() {
        return defaultPrice;
    }

    public String getHccRemark() {
        return hccRemark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOssBucket() {
        return ossBucket;
    }

    public String getOssKey() {
        return ossKey;
    }

    public Number getPrice() {
        return price;
    }
}
