/*
 * Holds one garment's sales row: identity strings, gross profit, margin and sale amount as Number,
 * an int sale quantity, display strings, a show flag, a size/color breakdown and a per-SKU list.
 * Everything is plain storage with no calculation. The four display strings have getters only, so
 * through this class's API they read null. Apart from the accessors, toString is the only method.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class StatisClothingSaleDTO implements Serializable {

    private String clothingId;
    private String clothingImage;
    private String clothingName;
    private String clothingNo;
    /**
     * Money and ratio figures are typed Number, so a writer may store any Number subtype here.
     * Readers must not assume which subtype comes back, and any of these three may be null.
     */
    private Number grossProfit;
    private Number grossProfitMargin;
    private Number saleAmount;
    /**
     * An int, so an unset quantity reads 0 and cannot be told apart from a real zero.
     */
    private int    saleQty;

    /**
     * None of these four strings has a setter, so no method of this class ever gives them a value.
     */
    private String saleAmountUI;
    private String saleQtyUI;
    private String grossProfitUI;
    private String grossProfitMarginUI;

    /**
     * Defaults to false until setShowItem is called.
     */
    private boolean showItem;

    /**
     * sizeNumNative defaults to 0. The map keeps the caller's instance by reference, so outside
     * changes to it show through the getter.
     */
    private int sizeNumNative;
    private Map<String, Map<String, String>> colorSizeMapNative;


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

    public String getGrossProfitMarginUI() {
        return grossProfitMarginUI;
    }

    public String getSaleAmountUI() {
        return saleAmountUI;
    }

    public String getSaleQtyUI() {
        return saleQtyUI;
    }

    public String getGrossProfitUI() {
        return grossProfitUI;
    }

    /**
     * This is an ordinary field despite its place among the methods. Its setter stores the
     * caller's list reference without copying it.
     */
    private List<StatisSkuDetailDTO> skuSaleDTOList;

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

    public Number getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(Number grossProfit) {
        this.grossProfit = grossProfit;
    }

    public Number getGrossProfitMargin() {
        return grossProfitMargin;
    }

    public void setGrossProfitMargin(Number grossProfitMargin) {
        this.grossProfitMargin = grossProfitMargin;
    }

    public Number getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Number saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    public List<StatisSkuDetailDTO> getSkuSaleDTOList() {
        return skuSaleDTOList;
    }

    public void setSkuSaleDTOList(List<StatisSkuDetailDTO> skuSaleDTOList) {
        this.skuSaleDTOList = skuSaleDTOList;
    }

    /**
     * Prints the identity, money and quantity fields and the SKU list, which renders through each
     * element's own toString. The UI strings, showItem and the size/color fields are left out, so
     * two objects that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "StatisClothingSaleDTO{" +
                "clothingId='" + clothingId + '\'' +
                ", clothingImage='" + clothingImage + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", saleAmount=" + saleAmount +
                ", saleQty=" + saleQty +
                ", skuSaleDTOList=" + skuSaleDTOList +
                '}';
    }
}
