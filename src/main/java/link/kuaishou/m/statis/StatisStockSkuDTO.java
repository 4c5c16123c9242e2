/*
 * Holds one row of stock statistics at SKU level, meaning a single colour and size of a garment,
 * with its quantity, cost and identifying garment fields. It also carries the per-SKU detail list,
 * a colour/size/number object from the goods package, and a flag for whether more items follow.
 * Everything is mutable and filled through setters or deserialisation.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;

public class StatisStockSkuDTO implements Serializable {

    private String clothingId;
    private String clothingImage;
    private String clothingName;
    private String clothingNo;
    private String colorName;
    /**
     * Exposed through getCostAmount only; with no setter declared it stays null unless written
     * directly or by a reflection-based mapper.
     */
    private Number costAmount;
    private int qty;
    private String sizeName;
    private String skuId;

    private List<StatisSkuDetailDTO> skuDetailDTOList;
    /**
     * Typed from the goods package, so the stock statistics row can carry the same colour and size
     * count structure used there.
     */
    private SkuColorSizeNum skuColorSizeNum;

    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }

    /**
     * Package-private field named isMoreItem; the accessors isMoreItem and setMoreItem follow the
     * JavaBean boolean pattern, so bean tools see the property as moreItem. It defaults to false.
     */
    boolean isMoreItem;

    public boolean isMoreItem() {
        return isMoreItem;
    }

    public void setMoreItem(boolean moreItem) {
        isMoreItem = moreItem;
    }

    public Number getCostAmount() {
        return costAmount;
    }

    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public void setSkuDetailDTOList(List<StatisSkuDetailDTO> skuDetailDTOList) {
        this.skuDetailDTOList = skuDetailDTOList;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getClothingImage() {
        return clothingImage;
    }

    public void setClothingImage(String clothingImage) {
        this.clothingImage = clothingImage;
    }

    public String getClothingName() {
        return clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Prints the identity, colour, size, cost and quantity fields only; the detail list,
     * skuColorSizeNum and the more-item flag are not included.
     */
    @Override
    public String toString() {
        return "StatisStockSkuDTO{" +
                "clothingId='" + clothingId + '\'' +
                ", clothingImage='" + clothingImage + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", colorName='" + colorName + '\'' +
                ", costAmount=" + costAmount +
                ", qty=" + qty +
                ", sizeName='" + sizeName + '\'' +
                ", skuId='" + skuId + '\'' +
                '}';
    }
}
