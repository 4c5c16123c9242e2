/*
 * Holds one garment's sales figures as a flat record: id, image, name and number strings, gross
 * profit, margin and sale amount as Number, and an int sale quantity. Unlike
 * StatisClothingSaleDTO, it carries no display strings, flag, size/color map or SKU list. Every
 * field has a plain getter and setter with no checks.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

public class StatisClothingSaleDetailDTO implements Serializable {

    private String clothingId;
    private String clothingImage;
    private String clothingName;
    private String clothingNo;
    /**
     * The three Number fields accept any subtype and default to null. Readers must handle null and
     * unknown subtypes before doing arithmetic on them.
     */
    private Number grossProfit;
    private Number grossProfitMargin;
    private Number saleAmount;
    /**
     * Defaults to 0, so a quantity that was never set looks the same as a real zero.
     */
    private int    saleQty;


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

    /**
     * Prints all eight fields and quotes the four strings. A null string therefore appears as
     * 'null' inside quotes rather than as an empty value.
     */
    @Override
    public String toString() {
        return "StatisClothingSaleDetailDTO{" +
                "clothingId='" + clothingId + '\'' +
                ", clothingImage='" + clothingImage + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", grossProfit=" + grossProfit +
                ", grossProfitMargin=" + grossProfitMargin +
                ", saleAmount=" + saleAmount +
                ", saleQty=" + saleQty +
                '}';
    }
}
