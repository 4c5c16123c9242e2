/*
 * Serves two roles: the goods listing data for picking into a bill, and, through scanCode, deptId
 * and shopId, a scan lookup request; it also holds screen state that the app fills in itself.
 * Listing figures such as stock, sales and status have getters only, while identity, price and
 * display fields can also be set, so a caller can build or adjust an entry locally. Since it is
 * Serializable and none of its fields is transient, the screen state is written along with the
 * data.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * A goods as listed for picking into a bill (price, stock, state), and the scan query for
 * one (scanCode, deptId, shopId). bjPrice is the quoted price being typed, colorStr and
 * sizeStr the colours and sizes shown on a quotation, select the tick on picking lists.
 */
public class ClothingInfoPageDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String clothingId;
    private String clothingName;
    private String clothingNo;
    private String imageUrl;
    private String supplyClothingNo;
    private int clothingStatus; // 0 停用 1正常
    /**
     * Integer rather than int, so a missing value stays null; unboxing a null into an int throws
     * NullPointerException, so check for null before comparing it with 0.
     */
    private Integer online; // 0 下架
    private int stockNum;
    private int totalSaleQty;
    private String lastCheckDate; // 最近盘点
    /**
     * price has a setter and defaultPrice does not, so only price changes when an entry is edited
     * here and the two can then differ.
     */
    private double price;
    private double defaultPrice;
    /**
     * Kept as text, not a number, so input that is not a valid number yet, such as "12.", can be
     * held as typed; parse it before using it as a price.
     */
    private String bjPrice;
    private String colorStr;
    private String sizeStr;
    /**
     * Starts false, so a new entry is unticked until setSelect is called.
     */
    private boolean select;
    private String scanCode;
    private String deptId;
    private String shopId;

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSupplyClothingNo() {
        return supplyClothingNo;
    }

    public int getClothingStatus() {
        return clothingStatus;
    }

    public Integer getOnline() {
        return online;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getTotalSaleQty() {
        return totalSaleQty;
    }

    public String getLastCheckDate() {
        return lastCheckDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDefaultPrice() {
        return defaultPrice;
    }

    public String getBjPrice() {
        return bjPrice;
    }

    public void setBjPrice(String bjPrice) {
        this.bjPrice = bjPrice;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public void setSizeStr(String sizeStr) {
        this.sizeStr = sizeStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
