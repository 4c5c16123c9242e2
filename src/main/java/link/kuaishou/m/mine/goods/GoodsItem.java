/*
 * Serializable record for one clothing item: identity, status, remark, image, dates, shop count,
 * online flag, codes, category, color and size, print count, and price and stock figures.
 * Identity, image, date, shop count, status and remark have chaining setters that start from
 * create(). printNum and the check flag have plain setters, and all other fields are read-only
 * here. Several text getters use StringUtil.isNotEmpty to turn empty or null values into an empty
 * string, while the id, name, number, image and date getters pass null through.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

import link.libcore.util.StringUtil;

public class GoodsItem implements Serializable {


    /**
     * clothingCode: ""
     * skuCode: ""
     * category: ""
     * colorName: "白色"
     * sizeName: "S"
     * printNum: 0
     * clothingId: 86
     * clothingName: "衣服衣服"
     * clothingNo: "dddd"
     * clothingStatus: 1
     * imageUrl: "goods/defective.png"
     * remark:"备注"
     * createDate: "2019-05-20T10:19:30.000Z"
     * totalStockQty: 0
     * shopCount: "1"
     * totalSaleQty: 0
     * online: 1
     */

    private static final long serialVersionUID = 1L;
    private String clothingId;
    private String clothingName;
    private String clothingNo;
    /**
     * clothingStatus and online are ints, so an absent value reads as 0; the sample gives 1 for
     * both.
     */
    private int clothingStatus;
    private String remark;
    private String imageUrl;
    private String createDate;
    private String shopCount;
    private int online;
    private String clothingCode;
    private String skuCode;
    private String category;
    private String colorName;
    private String sizeName;
    /**
     * printNum starts at 0 and isCheck at false, and these two have plain void setters rather than
     * chaining ones.
     */
    private int printNum;
    private boolean isCheck;
    /**
     * shopPrice is kept as text while costPrice is a double, and getShopPrice maps only null to an
     * empty string.
     */
    private String shopPrice;
    private int totalSaleQty;
    private int totalStockQty;
    private double costPrice;
    /**
     * getDefaultPriceList returns the list as held, null when absent, and changes to it affect
     * this item.
     */
    private List<Double> defaultPriceList;
    /**
     * sizeStr and colorStr are returned as held with no empty-string fallback, unlike colorName
     * and sizeName.
     */
    private String sizeStr;
    private String colorStr;
    private int importGcClothing;

    public int getImportGcClothing() {
        return importGcClothing;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Returns an empty string when StringUtil.isNotEmpty rejects the value, and skuCode, category,
     * colorName, sizeName and remark follow the same rule.
     */
    public String getClothingCode() {
        return StringUtil.isNotEmpty(clothingCode) ? clothingCode : "";
    }

    public String getSkuCode() {
        return StringUtil.isNotEmpty(skuCode) ? skuCode : "";
    }

    public String getCategory() {
        return StringUtil.isNotEmpty(category) ? category : "";
    }

    public String getColorName() {
        return StringUtil.isNotEmpty(colorName) ? colorName : "";
    }

    public String getSizeName() {
        return StringUtil.isNotEmpty(sizeName) ? sizeName : "";
    }

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getShopPrice() {
        return shopPrice == null ? "" : shopPrice;
    }

    public int getTotalSaleQty() {
        return totalSaleQty;
    }

    public int getTotalStockQty() {
        return totalStockQty;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public List<Double> getDefaultPriceList() {
        return defaultPriceList;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public String getColorStr() {
        return colorStr;
    }

    public String getShopCount() {
        return shopCount;
    }

    /**
     * Returns this so calls can chain, for example
     * GoodsItem.create().setClothingId(id).setClothingName(name).
     */
    public GoodsItem setShopCount(String shopCount) {
        this.shopCount = shopCount;
        return this;
    }

    public String getCreateDate() {
        return createDate;
    }

    public GoodsItem setCreateDate(String createDate) {
        this.createDate = createDate;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static GoodsItem create() {
        return new GoodsItem();
    }

    public GoodsItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getClothingId() {
        return clothingId;
    }

    public GoodsItem setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public String getClothingName() {
        return clothingName;
    }

    public GoodsItem setClothingName(String clothingName) {
        this.clothingName = clothingName;
        return this;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public GoodsItem setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }


    public int getClothingStatus() {
        return clothingStatus;
    }

    public GoodsItem setClothingStatus(int clothingStatus) {
        this.clothingStatus = clothingStatus;
        return this;
    }

    /**
     * Uses the empty-string fallback while toString prints the raw field, so a null remark shows
     * as null there.
     */
    public String getRemark() {
        return StringUtil.isNotEmpty(remark) ? remark : "";
    }

    public GoodsItem setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Lists clothingId through clothingCode and leaves out skuCode and every later field; int
     * values are quoted like text, for example clothingStatus='1'.
     */
    @Override
    public String toString() {
        return "GoodsItem{" +
                "clothingId='" + clothingId + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", clothingStatus='" + clothingStatus + '\'' +
                ", remark='" + remark + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", createDate='" + createDate + '\'' +
                ", shopCount='" + shopCount + '\'' +
                ", online='" + online + '\'' +
                ", clothingCode='" + clothingCode + '\'' +
                '}';
    }
}
