package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.support.print.bean.StockShowMixDTO;

/**
 * Row for one SKU waiting for stock-out. Java serialization also writes stockShowMixDTOList, so
 * the list and its elements must be serializable too.
 */
public class ToBeStockOutSkuInfoDTO implements Serializable {
    private int canNum;
    private int chooseStatus;
    private String colorId;//颜色ID
    private String colorName;//颜色
    private boolean hasCheck;
    private String imageUrl;
    private int inputQty;
    private boolean isItemCheck2;
    private int orderQty;//订单总数量
    private int packNum;
    /**
     * Has no setter in this class; it comes from the server and may be null.
     */
    private Double price;
    private int qty;
    private int replenishStatus;
    private boolean showCan;
    private boolean showDelete;
    private String sizeId;
    private String sizeName;//尺码
    private String skuId;//skuId
    private int stockQty;
    /**
     * Has no access modifier, so code in this package can replace the list without the setter. The
     * getter returns this same reference, not a copy.
     */
    List<StockShowMixDTO> stockShowMixDTOList;
    private int tobeQty;
    private int totalPack;

    /**
     * Returns an empty string instead of null, so callers need no null check.
     */
    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setStockShowMixDTOList(List<StockShowMixDTO> stockShowMixDTOList) {
        this.stockShowMixDTOList = stockShowMixDTOList;
    }

    public int getCanNum() {
        return this.canNum;
    }

    public void setCanNum(int canNum) {
        this.canNum = canNum;
    }

    /**
     * Reads the same field as isItemCheck. setItemCheck is the only writer, so the two getters
     * always agree.
     */
    public boolean isItemCheck2() {
        return this.isItemCheck2;
    }

    public int getChooseStatus() {
        return this.chooseStatus;
    }

    public List<StockShowMixDTO> getStockShowMixDTOList() {
        return this.stockShowMixDTOList;
    }

    public boolean isShowCan() {
        return this.showCan;
    }

    public void setShowCan(boolean showCan) {
        this.showCan = showCan;
    }

    public int getPackNum() {
        return this.packNum;
    }

    public int getTotalPack() {
        return this.totalPack;
    }

    public Double getPrice() {
        return this.price;
    }

    public int getReplenishStatus() {
        return this.replenishStatus;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }

    public String getSizeId() {
        return this.sizeId;
    }

    public String getColorId() {
        return this.colorId;
    }

    public boolean isHasCheck() {
        return this.hasCheck;
    }

    public boolean isShowDelete() {
        return this.showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public boolean isItemCheck() {
        return this.isItemCheck2;
    }

    public void setItemCheck(boolean itemCheck) {
        this.isItemCheck2 = itemCheck;
    }

    public int getInputQty() {
        return this.inputQty;
    }

    public void setInputQty(int inputQty) {
        this.inputQty = inputQty;
    }

    public String getColorName() {
        return this.colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getOrderQty() {
        return this.orderQty;
    }

    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }

    public int getQty() {
        return this.qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getSizeName() {
        return this.sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    /**
     * Turns null into an empty string here, but toString reads the field directly and prints null.
     */
    public String getSkuId() {
        return this.skuId == null ? "" : this.skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getStockQty() {
        return this.stockQty;
    }

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public int getTobeQty() {
        return this.tobeQty;
    }

    public void setTobeQty(int tobeQty) {
        this.tobeQty = tobeQty;
    }

    /**
     * Prints only the names, quantities and skuId. Ids, price, flags and the stock list are left
     * out.
     */
    public String toString() {
        return "ToBeStockOutSkuInfoDTO{colorName='" + this.colorName + "', orderQty=" + this.orderQty + ", qty=" + this.qty + ", sizeName='" + this.sizeName + "', skuId='" + this.skuId + "', stockQty=" + this.stockQty + ", tobeQty=" + this.tobeQty + '}';
    }
}
