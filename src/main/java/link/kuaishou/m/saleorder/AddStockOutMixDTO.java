/*
 * Describes one mixed-clothing entry of a stock-out. It pairs a mix clothing and SKU with an org
 * clothing and SKU, and adds a quantity, an index, color and size names and a stock number;
 * AddStockOutDTO holds a list of these. Every setter returns this, so an entry can be built in one
 * chain with the fields set in any order.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class AddStockOutMixDTO implements Serializable {

    private String mixClothingId;
    private String mixClothingNo;
    private int mixQty;
    private String mixSkuId;
    private String orgClothingId;
    private String orgSkuId;
    private int skuIndex;

    /**
     * colorName, sizeName and stockNum have setters but no getters in this class. stockNum, mixQty
     * and skuIndex are primitive ints and default to 0.
     */
    private String colorName;
    private String sizeName;
    private int stockNum;

    public AddStockOutMixDTO setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }


    public AddStockOutMixDTO setSizeName(String sizeName) {
        this.sizeName = sizeName;
        return this;
    }

    public AddStockOutMixDTO setStockNum(int stockNum) {
        this.stockNum = stockNum;
        return this;
    }

    public String getMixClothingId() {
        return mixClothingId;
    }

    public AddStockOutMixDTO setMixClothingId(String mixClothingId) {
        this.mixClothingId = mixClothingId;
        return this;
    }

    public String getMixClothingNo() {
        return mixClothingNo;
    }

    public AddStockOutMixDTO setMixClothingNo(String mixClothingNo) {
        this.mixClothingNo = mixClothingNo;
        return this;
    }

    public int getMixQty() {
        return mixQty;
    }

    public AddStockOutMixDTO setMixQty(int mixQty) {
        this.mixQty = mixQty;
        return this;
    }

    public String getMixSkuId() {
        return mixSkuId;
    }

    public AddStockOutMixDTO setMixSkuId(String mixSkuId) {
        this.mixSkuId = mixSkuId;
        return this;
    }

    public String getOrgClothingId() {
        return orgClothingId;
    }

    public AddStockOutMixDTO setOrgClothingId(String orgClothingId) {
        this.orgClothingId = orgClothingId;
        return this;
    }

    public String getOrgSkuId() {
        return orgSkuId;
    }

    public AddStockOutMixDTO setOrgSkuId(String orgSkuId) {
        this.orgSkuId = orgSkuId;
        return this;
    }

    public int getSkuIndex() {
        return skuIndex;
    }

    public AddStockOutMixDTO setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
        return this;
    }
}
