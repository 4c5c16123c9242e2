/*
 * Carries one item's stock details: identity, cover image and image list, cost, creation date,
 * stock and total sale counts, per-SKU detail rows and related sale orders. It implements IEvent,
 * so an instance can be passed wherever an IEvent is expected. All fields are package-private and
 * read through getters only, so nothing in this class changes them after they are filled.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

import link.libcore.event.IEvent;

public class ClothingStockAndOweDTO implements IEvent {
    String clothingId;
    String clothingImage;
    String clothingName;

    public List<AddClothingImageDTO> getImageList() {
        return imageList;
    }
    List<AddClothingImageDTO> imageList;
    String clothingNo;
    /**
     * costPrice and createDate are strings, so they need parsing before any arithmetic or date
     * comparison.
     */
    String costPrice;
    String createDate;
    int stockNum;
    int totalSaleQty;
    public int getClothingStatus() {
        return clothingStatus;
    }
    int clothingStatus;

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingImage() {
        return clothingImage;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getTotalSaleQty() {
        return totalSaleQty;
    }

    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public List<ClothingOweSaleOrderDTO> getSaleOrderDTOList() {
        return saleOrderDTOList;
    }

    List<StatisSkuDetailDTO> skuDetailDTOList;
    /**
     * Both lists can be null when not filled in, since the getters return the fields unchanged.
     */
    List<ClothingOweSaleOrderDTO> saleOrderDTOList;
}
