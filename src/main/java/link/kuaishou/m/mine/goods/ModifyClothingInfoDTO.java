/*
 * Serializable record of one clothing item's editable details: text attributes such as name, code,
 * brand, supplier, category, quality, style, season and unit; integer fields for status, sex,
 * year, sort position and three warning values; a BigDecimal cost price; and four lists of chosen
 * colors, chosen sizes, images and prices. It also carries an error message string alongside the
 * data. Every field has a plain getter and setter that read or replace it directly, with no
 * defaulting or validation, and toString prints all of them.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ModifyClothingInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clothingName;
    //款号
    private String clothingId;

    /**
     * BigDecimal keeps the cost free of binary floating-point rounding, and it stays null until
     * set, unlike the int fields, which start at 0.
     */
    private BigDecimal costPrice;

    /**
     * Primitive int, so a status that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int clothingStatus;

    private String clothingCode;

    private String remark;

    private String brand;

    private String supplier;

    private String category;

    private String quality;

    private String style;

    private String season;

    /**
     * A plain int code with no values defined or checked here, so it defaults to 0 like the other
     * int fields.
     */
    private int sex;

    private String unit;

    private int year;

    private int sortIndex;

    /**
     * The four lists are stored and returned by reference, and the getters return null when
     * nothing was set, so callers must check before iterating.
     */
    private List<ClothingChooseColorDTO> colorList;

    private List<ClothingChooseSizeDTO> sizeList;

    private List<AddClothingImageDTO> imageList;

    private List<AddClothingPriceDTO> priceList;

    /**
     * Nothing here relates warnUp to warnDown, so any pair of values is accepted.
     */
    private int warnUp;

    private int warnDown;

    private int userWarn;


    /**
     * Holds text about the record rather than clothing data; the setter only stores it, and
     * toString prints it quoted like the other strings.
     */
    private String errorMsg;//错误信息

    public String getClothingName() {
        return clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    /**
     * Accepts null and any scale, and the value is kept exactly as passed.
     */
    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public int getClothingStatus() {
        return clothingStatus;
    }

    public void setClothingStatus(int clothingStatus) {
        this.clothingStatus = clothingStatus;
    }

    public String getClothingCode() {
        return clothingCode;
    }

    public void setClothingCode(String clothingCode) {
        this.clothingCode = clothingCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getYear() {
        return year;
    }

    /**
     * Any int is accepted, with no range check on the year.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<ClothingChooseColorDTO> getColorList() {
        return colorList;
    }

    public void setColorList(List<ClothingChooseColorDTO> colorList) {
        this.colorList = colorList;
    }

    public List<ClothingChooseSizeDTO> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<ClothingChooseSizeDTO> sizeList) {
        this.sizeList = sizeList;
    }

    public List<AddClothingImageDTO> getImageList() {
        return imageList;
    }

    public void setImageList(List<AddClothingImageDTO> imageList) {
        this.imageList = imageList;
    }

    public List<AddClothingPriceDTO> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<AddClothingPriceDTO> priceList) {
        this.priceList = priceList;
    }

    public int getWarnUp() {
        return warnUp;
    }

    public void setWarnUp(int warnUp) {
        this.warnUp = warnUp;
    }

    public int getWarnDown() {
        return warnDown;
    }

    public void setWarnDown(int warnDown) {
        this.warnDown = warnDown;
    }

    public int getUserWarn() {
        return userWarn;
    }

    public void setUserWarn(int userWarn) {
        this.userWarn = userWarn;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Lists print through their elements' own toString, and a null string shows as null inside
        // the quotes.
        return "ModifyClothingInfoDTO{" +
                "clothingName='" + clothingName + '\'' +
                ", clothingId='" + clothingId + '\'' +
                ", costPrice=" + costPrice +
                ", clothingStatus=" + clothingStatus +
                ", clothingCode='" + clothingCode + '\'' +
                ", remark='" + remark + '\'' +
                ", brand='" + brand + '\'' +
                ", supplier='" + supplier + '\'' +
                ", category='" + category + '\'' +
                ", quality='" + quality + '\'' +
                ", style='" + style + '\'' +
                ", season='" + season + '\'' +
                ", sex=" + sex +
                ", unit='" + unit + '\'' +
                ", year=" + year +
                ", sortIndex=" + sortIndex +
                ", colorList=" + colorList +
                ", sizeList=" + sizeList +
                ", imageList=" + imageList +
                ", priceList=" + priceList +
                ", warnUp=" + warnUp +
                ", warnDown=" + warnDown +
                ", userWarn=" + userWarn +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
