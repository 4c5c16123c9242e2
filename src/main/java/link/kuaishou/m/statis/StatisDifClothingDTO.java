/*
 * Carries the difference figures for one product: its id, picture, name and number, three counts,
 * and the same differences in three lists of detail types (StatisDifShopSkuDetailDTO,
 * StatisDifShopDetailDTO and StatisDifSkuDetailDTO). The class only stores what it is given and
 * computes nothing. No method keeps the counts in line with the lists, so whoever fills it must
 * make them agree. Every field is null or zero until its setter runs.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

/**
 * 商品差异
 */
public class StatisDifClothingDTO implements Serializable {
    /***
     * 商品id
     */
    private String clothingId;
    /***
     * 商品图片
     */
    private String clothingImage;
    /***
     * 商品名称
     */
    private String clothingName;
    /***
     * 货号
     */
    private String clothingNo;

    /***
     * 明细
     */
    private List<StatisDifShopSkuDetailDTO> detailDTOList;
    /***
     * 单数
     */
    private int difCount;
    /***
     * 件数
     */
    private int difQty;
    /***
     * 家数
     */
    private int shopCount;

    /***
     * 门店差异明细
     */
    private List<StatisDifShopDetailDTO> shopDetailDTOList;

    /***
     * 颜色尺码差异汇总
     */
    private List<StatisDifSkuDetailDTO> skuDetailDTOList;

    /**
     * clothingId, clothingImage, clothingName and clothingNo are independent strings with no
     * checks; null is accepted and returned as is.
     */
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

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this object; it is null until setDetailDTOList runs.
     */
    public List<StatisDifShopSkuDetailDTO> getDetailDTOList() {
        return detailDTOList;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list change what this object
     * holds.
     */
    public void setDetailDTOList(List<StatisDifShopSkuDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
    }

    /**
     * difCount, difQty and shopCount are plain ints that start at zero, so an unset count cannot
     * be told apart from a real zero.
     */
    public int getDifCount() {
        return difCount;
    }

    public void setDifCount(int difCount) {
        this.difCount = difCount;
    }

    public int getDifQty() {
        return difQty;
    }

    public void setDifQty(int difQty) {
        this.difQty = difQty;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    /**
     * Like the other list getters, this hands back the held reference or null, never an empty
     * default.
     */
    public List<StatisDifShopDetailDTO> getShopDetailDTOList() {
        return shopDetailDTOList;
    }

    public void setShopDetailDTOList(List<StatisDifShopDetailDTO> shopDetailDTOList) {
        this.shopDetailDTOList = shopDetailDTOList;
    }

    public List<StatisDifSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public void setSkuDetailDTOList(List<StatisDifSkuDetailDTO> skuDetailDTOList) {
        this.skuDetailDTOList = skuDetailDTOList;
    }

    /**
     * Prints every field and calls toString on each nested list and its elements, so the output
     * grows with the size of all three lists; a null list prints as null.
     */
    @Override
    public String toString() {
        return "StatisDifClothingDTO{" +
                "clothingId='" + clothingId + '\'' +
                ", clothingImage='" + clothingImage + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", detailDTOList=" + detailDTOList +
                ", difCount=" + difCount +
                ", difQty=" + difQty +
                ", shopCount=" + shopCount +
                ", shopDetailDTOList=" + shopDetailDTOList +
                ", skuDetailDTOList=" + skuDetailDTOList +
                '}';
    }
}
