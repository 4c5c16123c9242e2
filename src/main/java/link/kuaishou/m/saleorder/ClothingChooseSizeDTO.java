/*
 * Serializable row for one size of a clothing SKU, used when choosing quantities. It holds the
 * size's identity (id, index, name, SKU id), stock and allocated counts, several further quantity
 * counters, an error message, a selectable flag and the chosen count. Every member is a plain
 * accessor with no cross-field checks, so for example selectNum is not limited by stockNum or by
 * any other count. toString reports only the seven identity, stock and error fields, so the
 * counters, the flag and the selection never show up in that output.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class ClothingChooseSizeDTO implements Serializable {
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
    /**
     * Like the other int counters, defaults to 0 and is accepted without any bound check.
     */
    private int ykNum;
    private int parentReturnQty;
    // 采购欠货数
    private int purchaseNotQty;
    /**
     * Read and written only through getCgRNum and setCgRNum; the value is stored without any
     * check.
     */
    private int cgRNum;
    private int converQty;
    /**
     * Kept as text; getOther_price turns a null into an empty string, so callers cannot tell
     * "unset" from "set to empty".
     */
    private String other_price;
    // 出库欠货数
    private int outQty;
    // 是否能够选择
    private boolean isCan;
    private int oweQty;
    /**
     * The explicit 0 matches Java's default, so a new row starts with nothing selected.
     */
    private int selectNum = 0;

    public int getConverQty() {
        return converQty;
    }

    public void setConverQty(int converQty) {
        this.converQty = converQty;
    }

    public int getCgRNum() {
        return cgRNum;
    }

    public void setCgRNum(int cgRNum) {
        this.cgRNum = cgRNum;
    }

    /**
     * There is no setter, so the value stays 0 unless it is written by reflective access or by
     * code in the same package.
     */
    public int getPurchaseNotQty() {
        return purchaseNotQty;
    }

    public int getParentReturnQty() {
        return parentReturnQty;
    }

    public void setParentReturnQty(int parentReturnQty) {
        this.parentReturnQty = parentReturnQty;
    }

    public int getOweQty() {
        return oweQty;
    }

    public void setOweQty(int oweQty) {
        this.oweQty = oweQty;
    }

    public boolean isCan() {
        return isCan;
    }

    public void setCan(boolean can) {
        isCan = can;
    }

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }

    public int getYkNum() {
        return ykNum;
    }

    public void setYkNum(int ykNum) {
        this.ykNum = ykNum;
    }

    public String getOther_price() {
        // The null-to-empty mapping applies only to what is returned; the field itself keeps null.
        return other_price == null ? "" : other_price;
    }

    public void setOther_price(String other_price) {
        this.other_price = other_price;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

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

    @Override
    public String toString() {
        // Quotes the string fields and leaves the ints bare, for example sizeId='null' when the id
        // is unset.
        return "ClothingChooseSizeDTO{" +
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
