/*
 * Holds sales figures for one product, color and size: the product's identity and picture, color
 * and size names, gross profit and margin, and sales amount and quantity, each with a display
 * string. The four display strings have neither getters nor setters, so in this class they can be
 * reached only by field-based mapping. It stores values only and computes none.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * 按商品销售汇总
 */
public class StatisSkuSaleDTO implements Serializable {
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
     * 颜色名称
     */
    private String colorName;
    /***
     * 毛利额
     */
    private Number grossProfit;
    /***
     * 毛利额UI
     */
    private String grossProfitUI;
    /***
     * 毛利率
     */
    private Number grossProfitMargin;
    /***
     * 毛利率UI
     */
    private String grossProfitMarginUI;
    /***
     * 销售金额
     */
    private Number saleAmount;
    /***
     * 销售金额UI
     */
    private String saleAmountUI;
    /***
     * 销售件数
     */
    private int saleQty;
    /***
     * 销售件数UI
     */
    private String saleQtyUI;
    /***
     * 尺码名称
     */
    private String sizeName;


    /**
     * The product fields are independent strings; nothing ties clothingId to clothingNo or
     * clothingName.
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

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    /**
     * The Number fields are null until set, so callers must check before calling methods such as
     * doubleValue().
     */
    public Number getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(Number grossProfit) {
        this.grossProfit = grossProfit;
    }

    /**
     * Stored as given; no method computes it from grossProfit and saleAmount, so profit 30 on
     * sales 100 does not set 0.3 or 30 here.
     */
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

    /**
     * saleQty defaults to zero, so an unset quantity reads as zero sales.
     */
    public int getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    /**
     * Leaves out the four display strings and prints null for any unset reference field.
     */
    @Override
    public String toString() {
        return "StatisSkuSaleDTO{" +
                "clothingId='" + clothingId + '\'' +
                ", clothingImage='" + clothingImage + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", colorName='" + colorName + '\'' +
                ", grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", saleAmount=" + saleAmount +
                ", saleQty=" + saleQty +
                ", sizeName='" + sizeName + '\'' +
                '}';
    }
}
