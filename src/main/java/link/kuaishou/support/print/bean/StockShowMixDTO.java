/*
 * Carries one stock row for a mixed SKU, linking the mixed clothing and SKU to the original ones,
 * with color, size, index and quantities. Every setter returns the same instance so a row can be
 * filled in one chained expression. The getters read the fields back unchanged, except
 * getImageUrl.
 */
package link.kuaishou.support.print.bean;

import java.io.Serializable;

public class StockShowMixDTO implements Serializable {
    private String imageUrl;
    /**
     * These fields have no access modifier, so code in the same package can read or write them
     * directly, bypassing the chained setters.
     */
    String colorName;
    int mixQty;
    String mixSkuId;
    String orgSkuId;
    String sizeName;
    int skuIndex;
    int stockQty;
    private String mixClothingId;
    private String mixClothingNo;
    private String orgClothingId;
    /**
     * stockNum and stockQty are separate fields with separate setters; setting one leaves the
     * other at 0.
     */
    private int stockNum;


    /**
     * Returns this for chaining, e.g. new
     * StockShowMixDTO().setImageUrl(url).setMixQty(2).setStockQty(5) yields one object with all
     * three values set.
     */
    public StockShowMixDTO setImageUrl (String imageUrl) {
        this.imageUrl = imageUrl;
        return  this;
    }

    public String getImageUrl() {
        // Null becomes "" so an image slot always receives a string, while the field itself still
        // holds null.
        return imageUrl == null ? "" : imageUrl;
    }

    public int getStockNum() {
        return stockNum;
    }

    public StockShowMixDTO setStockNum(int stockNum) {
        this.stockNum = stockNum;
        return this;
    }

    public StockShowMixDTO setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public StockShowMixDTO setMixQty(int mixQty) {
        this.mixQty = mixQty;
        return this;
    }

    public StockShowMixDTO setMixSkuId(String mixSkuId) {
        this.mixSkuId = mixSkuId;
        return this;
    }

    public StockShowMixDTO setOrgSkuId(String orgSkuId) {
        this.orgSkuId = orgSkuId;
        return this;
    }

    public StockShowMixDTO setSizeName(String sizeName) {
        this.sizeName = sizeName;
        return this;
    }

    public StockShowMixDTO setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
        return this;
    }

    public StockShowMixDTO setStockQty(int stockQty) {
        this.stockQty = stockQty;
        return this;
    }

    public StockShowMixDTO setMixClothingId(String mixClothingId) {
        this.mixClothingId = mixClothingId;
        return this;
    }

    public StockShowMixDTO setMixClothingNo(String mixClothingNo) {
        this.mixClothingNo = mixClothingNo;
        return this;
    }

    public StockShowMixDTO setOrgClothingId(String orgClothingId) {
        this.orgClothingId = orgClothingId;
        return this;
    }

    public String getColorName() {
        return colorName;
    }

    public int getMixQty() {
        return mixQty;
    }

    public String getMixSkuId() {
        return mixSkuId;
    }

    public String getOrgSkuId() {
        return orgSkuId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getSkuIndex() {
        return skuIndex;
    }

    public int getStockQty() {
        return stockQty;
    }

    public String getMixClothingId() {
        return mixClothingId;
    }

    public String getMixClothingNo() {
        return mixClothingNo;
    }

    public String getOrgClothingId() {
        return orgClothingId;
    }
}
