/*
 * Holds one garment's row in a replenishment statistic: identity and image strings, a sale
 * quantity, a size/color breakdown, replenishment rates and counts, display strings and a per-SKU
 * detail list. Every method is a plain getter or setter, so nothing is computed, checked or
 * converted here. Each number reads back exactly as it was written, or as its Java default.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;

public class StatisClothingReplenishDTO implements Serializable {

    private String clothingId;
    private String clothingImage;
    private String clothingName;
    private String clothingNo;
    private int    saleQty;

    /**
     * The size/color object is stored by reference and returned as is. Changes the caller makes to
     * it later show through the getter.
     */
    private SkuColorSizeNum                skuColorSizeNum;
    private int                            sizeNumNative;
    /**
     * Maps a String key to an inner String-to-String map. The setter keeps the caller's map itself
     * rather than a copy, so any later change to that map is visible through the getter.
     */
    private Map<String, Map<String, String>> colorSizeMapNative;

    /**
     * replenishRate, totalReplenishRate, saleCsrNum, replenishQty, replenishCsrNum and the two UI
     * strings below have getters but no setters. This class never assigns them, so through its own
     * API they read as 0, 0.0 or null.
     */
    private double replenishRate;
    private double totalReplenishRate;
    private int saleCsrNum;
    private int replenishQty;
    /**
     * Unlike the int saleCsrNum beside it, this count is a boxed Number. Its getter can therefore
     * return null.
     */
    private Number replenishCsrNum;

    /**
     * Defaults to false until setShowItem is called.
     */
    private boolean showItem;

    private String saleQtyUI;
    private String replenishQtyUI;

    private List<StatisSkuDetailDTO> skuDetailDTOList;

    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }

    public Number getReplenishCsrNum() {
        return replenishCsrNum;
    }

    public int getReplenishQty() {
        return replenishQty;
    }

    public String getReplenishQtyUI() {
        return replenishQtyUI;
    }

    public double getReplenishRate() {
        return replenishRate;
    }

    public int getSaleCsrNum() {
        return saleCsrNum;
    }

    public double getTotalReplenishRate() {
        return totalReplenishRate;
    }


    public boolean isShowItem() {
        return showItem;
    }

    public void setShowItem(boolean showItem) {
        this.showItem = showItem;
    }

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
     * This accessor pair is named SkuSaleDTOList but reads and writes the skuDetailDTOList field.
     * The list reference is kept and returned unchanged, so the caller and this object share one
     * list.
     */
    public List<StatisSkuDetailDTO> getSkuSaleDTOList() {
        return skuDetailDTOList;
    }

    public void setSkuSaleDTOList(List<StatisSkuDetailDTO> skuDetailDTOList) {
        this.skuDetailDTOList = skuDetailDTOList;
    }
}
