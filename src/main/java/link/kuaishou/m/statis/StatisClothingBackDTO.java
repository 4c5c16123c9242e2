/*
 * Holds return statistics for one item: return quantity and rate, sold quantity, their display
 * strings, the item id, name, number and image, a SkuColorSizeNum, a per-SKU list of
 * StatisSkuDetailDTO, and a nested string map with a size count, plus a showItem flag. The return
 * figures and display strings have getters only. The item, SKU and map fields also have setters.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;

/**
 * 退货明细
 * 货号
 * 商品
 */

public class StatisClothingBackDTO  implements Serializable {
    /**
     * 退货 数
     */
    private int backQty;
    /**
     * 退货 数
     * UI
     */
    private String backQtyUI;
    /**
     * 退货率
     */
    private double backRate;

    private String clothingId;
    private String clothingName;
    private String clothingNo;
    /**
     * 图片 url
     */
    private String clothingImage;
    /**
     * 出售 数量
     */
    private int saleQty;
    /**
     * 出售 数量
     * UI
     */
    private String saleQtyUI;

    /**
     * Kept apart from backRate; neither rate is computed in this class.
     */
    private double totalBackRate;


    /**
     * Stored as given; this class reads nothing from it.
     */
    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }

    private SkuColorSizeNum skuColorSizeNum;

    public int getBackQty() {
        return backQty;
    }

    public String getBackQtyUI() {
        return backQtyUI;
    }



    public double getBackRate() {
        return backRate;
    }

    public double getTotalBackRate() {
        return totalBackRate;
    }

    /**
     * Defaults to false, since boolean fields start false until setShowItem(true) is called.
     */
    public boolean isShowItem() {
        return showItem;
    }

    public void setShowItem(boolean showItem) {
        this.showItem = showItem;
    }

    /**
     * 是否 显示
     */
    private boolean showItem;

    /**
     * 尺码 数
     */
    private int sizeNumNative;
    /**
     * Two-level String map that is stored and returned by reference; the accessors make no copy
     * and do no null check.
     */
    private Map<String, Map<String, String>> colorSizeMapNative;

    public int getSizeNumNative() {
        return sizeNumNative;
    }

    public void setSizeNumNative(int sizeNumNative) {
        this.sizeNumNative = sizeNumNative;
    }

    public Map<String, Map<String, String>> getColorSizeMapNative() {
        return colorSizeMapNative;
    }

    public void setColorSizeMapNative(Map<String, Map<String, String>> colorSizeMapNative) {
        this.colorSizeMapNative = colorSizeMapNative;
    }

    public String getSaleQtyUI() {
        return saleQtyUI;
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

    public int getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    /**
     * The accessors are named skuSaleDTOList while the field is skuDetailDTOList, so code that
     * fills fields by name and code that uses these accessors see different names.
     */
    public List<StatisSkuDetailDTO> getSkuSaleDTOList() {
        return skuDetailDTOList;
    }

    public void setSkuSaleDTOList(List<StatisSkuDetailDTO> skuDetailDTOList) {
        this.skuDetailDTOList = skuDetailDTOList;
    }

    private List<StatisSkuDetailDTO> skuDetailDTOList;
}
