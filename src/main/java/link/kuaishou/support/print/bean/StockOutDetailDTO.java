/*
 * Describes one colour and size row of a stock-out: quantities, price and an optional list of
 * mixed-size entries. getPrintOutQty adds the plain out quantity to the total of those mixed
 * entries. That total is computed once and cached in sMixQty. getPrice turns a missing price into
 * 0; the other getters return fields as set.
 */
package link.kuaishou.support.print.bean;

import java.io.Serializable;
import java.util.List;

public class StockOutDetailDTO implements Serializable {

    public List<StockShowMixDTO> getStockShowMixDTOList() {
        return stockShowMixDTOList;
    }

    /**
     * Has no setter in this class and no null default; getPrintOutQty treats null and empty the
     * same way.
     */
    private List<StockShowMixDTO> stockShowMixDTOList;//配码列表


    private String colorId;
    private String sizeId;
    private boolean hasCheck;

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }

    //出库码数
    private Integer sMixQty;

    private Integer sizeGroupIndex = 0;//分组下标 默认0条 用来标记是否属于分组 如果值大于0表示有分组 1属于第一组
    /**
     * Copies sizeGroupIndex's initial value, so it depends on that field being declared first.
     * Later changes to sizeGroupIndex do not carry over.
     */
    private Integer sizeIndex = sizeGroupIndex;//数码分组下标 默认0条 用来标记是否属于中码分组 如果大于0说明有中码 1第一个
    public Integer getSizeGroupIndex() {
        return sizeGroupIndex;
    }

    public Integer getSizeIndex() {
        return sizeIndex;
    }

    private String clothingName;
    private String clothingNo;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOutQty() {
        return outQty;
    }

    /**
     * 获得打印的数量 （普通码+中码）
     */
    public int getPrintOutQty() {
        int mixQty = 0;
        // sMixQty also serves as a cache: null means not yet computed. The sum therefore runs only
        // once, and later changes to the mixed list are not reflected.
        if (sMixQty == null) {
            if (stockShowMixDTOList != null && stockShowMixDTOList.size() > 0) {
                for (StockShowMixDTO m : stockShowMixDTOList) {
                    // Adds each entry's mixQty field directly from StockShowMixDTO.
                    mixQty += m.mixQty;
                }
                sMixQty = mixQty;
            } else {
                sMixQty = 0;
            }
        }
        // Example: outQty 5 with mixed entries of 2 and 3 caches sMixQty as 5 and returns 10; with
        // no list it caches 0 and returns 5.
        return outQty + sMixQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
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

    public int getStockQty() {
        return stockQty;
    }

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public int getWaitOutQty() {
        return waitOutQty;
    }

    public void setWaitOutQty(int waitOutQty) {
        this.waitOutQty = waitOutQty;
    }

    private String colorName;
    private String imageUrl;
    private int outQty;
    private String sizeName;
    private String skuId;
    private int stockQty;
    private int waitOutQty;
    /**
     * Stored as a Number and may be null, so callers read it through Number methods such as
     * doubleValue.
     */
    private Number price;

    /**
     * Leaves out the ids, the price, the check flag and the mixed-size data.
     */
    @Override
    public String toString() {
        return "StockOutDetailDTO{" +
                "clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", colorName='" + colorName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", outQty=" + outQty +
                ", sizeName='" + sizeName + '\'' +
                ", skuId='" + skuId + '\'' +
                ", stockQty=" + stockQty +
                ", waitOutQty=" + waitOutQty +
                '}';
    }

    public Number getPrice() {
        // The fallback is an autoboxed Integer 0, so the runtime type of the result depends on
        // whether a price was stored.
        return price == null ? 0 : price;
    }
}
