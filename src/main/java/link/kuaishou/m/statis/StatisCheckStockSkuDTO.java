/*
 * Describes one SKU in stock-check statistics: item id, image, name and number, color and size
 * names, cost amount, quantity, profit/loss figures, its list of StatisCheckSkuDetailDTO entries,
 * and an isMoreItem flag. The detail list is reachable under two getter names that return the same
 * field. costAmount and the profit/loss fields have getters but no setters.
 */
package link.kuaishou.m.statis;

import java.util.List;

public class StatisCheckStockSkuDTO {

    private String clothingId;

    private String clothingImage;

    private String clothingName;

    private String clothingNo;

    private String colorName;

    private Number costAmount;

    private int qty;

    private String sizeName;

    private String skuId;

    private List<StatisCheckSkuDetailDTO> checkDetailDTOList;

    /**
     * The field and this method share the name isMoreItem; Java keeps field and method names
     * apart, and this accessor pair follows bean naming for a boolean property called moreItem.
     */
    public boolean isMoreItem() {
        return isMoreItem;
    }

    public void setMoreItem(boolean moreItem) {
        isMoreItem = moreItem;
    }

    /**
     * Package-private and false by default.
     */
    boolean isMoreItem;

    private Number profitLossAmount;

    private int profitLossQty;



    public Number getCostAmount() {
        return costAmount;
    }

    public Number getProfitLossAmount() {
        return profitLossAmount;
    }

    public int getProfitLossQty() {
        return profitLossQty;
    }

    public List<StatisCheckSkuDetailDTO> getCheckDetailDTOList() {
        return checkDetailDTOList;
    }

    /**
     * Returns the same list as getCheckDetailDTOList; setSkuDetailDTOList is the only setter for
     * it, so both getters always agree.
     */
    public List<StatisCheckSkuDetailDTO> getSkuDetailDTOList() {
        return checkDetailDTOList;
    }

    public void setSkuDetailDTOList(List<StatisCheckSkuDetailDTO> checkDetailDTOList) {
        this.checkDetailDTOList = checkDetailDTOList;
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

    @Override
    public String toString() {
        // Labelled StatisStockSkuDTO and limited to the item and SKU fields, leaving out the
        // detail list, the flag and the profit/loss values.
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
