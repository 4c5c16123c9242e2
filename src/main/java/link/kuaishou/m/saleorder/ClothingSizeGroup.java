/*
 * Serializable row for one size of a clothing SKU. It holds seven fields: size id, index and name,
 * SKU id, stock and allocated counts, and an error message. Each field has a plain getter and
 * setter with no checks or links between fields, and toString prints all seven in the order they
 * are declared.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class ClothingSizeGroup implements Serializable {
    // 已配单数量
    private int allocatedNum;
    // 错误提示
    private String errorMsg;
    // 尺码ID
    private String sizeId;
    // 尺码编号
    private int sizeIndex;
    // 尺码
    private String sizeName;
    // 商品ID，商品Sku
    private String skuId;
    // 库存数量
    private int stockNum;

    public int getAllocatedNum() {
        return allocatedNum;
    }

    public void setAllocatedNum(int allocatedNum) {
        this.allocatedNum = allocatedNum;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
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

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    /**
     * String fields are quoted and ints are not, so an unset id prints as skuId='null', while an
     * unset count prints as 0.
     */
    @Override
    public String toString() {
        return "ClothingSizeGroup{" +
                "allocatedNum=" + allocatedNum +
                ", errorMsg='" + errorMsg + '\'' +
                ", sizeId='" + sizeId + '\'' +
                ", sizeIndex=" + sizeIndex +
                ", sizeName='" + sizeName + '\'' +
                ", skuId='" + skuId + '\'' +
                ", stockNum=" + stockNum +
                '}';
    }
}
