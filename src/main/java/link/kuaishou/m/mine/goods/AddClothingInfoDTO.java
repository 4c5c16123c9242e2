/*
 * Gathers what is entered for one clothing item in one serializable object: basic attributes,
 * supplier data, prices, four warning ints, and nested colour, size, image, stock, cost item,
 * group, SKU, category and position lists. Most setters return this, so callers can start from
 * create() and chain calls. setYearType, setPackNum, setDesigner, setBuyer and
 * setClothingPostionDTOList return void and must be separate statements. Getters hand back stored
 * references and nulls unchanged, except getClothingId, which turns null into an empty string.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;

public class AddClothingInfoDTO implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it stops previously serialized
     * instances from deserializing into this class.
     */
    private static final long serialVersionUID = -4397284433059570139L;
    private String clothingNo;
    private String clothingName;
    /**
     * Boxed, so it stays null until set and getCostPrice can return null, and unboxing that into a
     * double throws NullPointerException. The int fields such as clothingStatus default to 0
     * instead.
     */
    private Double costPrice;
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
     * Integer rather than int, so an unset sex reads as null, not 0.
     */
    private Integer sex;
    private String unit;
    private String year;
    private String sortIndex;
    /**
     * The three supply fields and checkNo have chained setters but no getters, and toString leaves
     * them out.
     */
    private String supplyId;
    private String supplyNo;
    private String supplyName;
    private Integer checkNo;

    /**
     * hccRemark, label and specialPrice likewise have setters only; designer and buyer have
     * getters but void setters.
     */
    private String hccRemark;
    private String label;

    private String designer;
    private String buyer;
    private int specialPrice;


    /**
     * The list fields start null and nothing here allocates them, so code iterating a getter's
     * result must check for null first. The cost item, group and SKU lists have setters only.
     */
    private List<ClothingCostItemDTO> clothingCostItemDTOList;
    private List<AddClothingMultiGroupDTO> groupDTOList;
    private List<SkuCodeBean> skuCodeDTOList;

    private List<ClothingChooseColorDTO> colorList;
    private List<ClothingInitStockDTO> stockDTOList;

    private List<ClothingChooseSizeDTO> sizeList;
    private List<AddClothingImageDTO> imageList;
    private List<MasterShopCategroyDTO> masterShopCategroyDTOList;

    /**
     * Typed from the customer package. Its setter returns void, so it cannot sit inside a setter
     * chain.
     */
    private List<CustomerDeptPostionPageDTO> clothingPostionDTOList;

    public void setClothingPostionDTOList(List<CustomerDeptPostionPageDTO> clothingPostionDTOList) {
        this.clothingPostionDTOList = clothingPostionDTOList;
    }

    public AddClothingInfoDTO setClothingCostItemDTOList(List<ClothingCostItemDTO> clothingCostItemDTOList) {
        this.clothingCostItemDTOList = clothingCostItemDTOList;
        return this;
    }

    public AddClothingInfoDTO setSpecialPrice(int specialPrice) {
        this.specialPrice = specialPrice;
        return this;
    }

    public AddClothingInfoDTO setHccRemark(String hccRemark) {
        this.hccRemark = hccRemark;
        return this;
    }

    public AddClothingInfoDTO setLabel(String label) {
        this.label = label;
        return this;
    }

    public AddClothingInfoDTO setGroupDTOList(List<AddClothingMultiGroupDTO> groupDTOList) {
        this.groupDTOList = groupDTOList;
        return this;
    }

    public AddClothingInfoDTO setSkuCodeDTOList(List<SkuCodeBean> skuCodeDTOList) {
        this.skuCodeDTOList = skuCodeDTOList;
        return this;
    }

    public AddClothingInfoDTO setSupplyName(String supplyName) {
        this.supplyName = supplyName;
        return this;
    }

    public AddClothingInfoDTO setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public AddClothingInfoDTO setSupplyNo(String supplyNo) {
        this.supplyNo = supplyNo;
        return this;
    }

    public AddClothingInfoDTO setCheckNo(Integer checkNo) {
        this.checkNo = checkNo;
        return this;
    }

    /**
     * Turns a null id into an empty string so callers can compare or concatenate without a null
     * check. toString still prints the raw field, so an unset id shows there as 'null'.
     */
    public String getClothingId() {
        return clothingId == null ? "" : clothingId;
    }

    public AddClothingInfoDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    /**
     * Declared after its accessors, which Java allows; it starts null.
     */
    private String clothingId;

    /**
     * Leaves every field at its default: references and boxed numbers null, ints 0.
     */
    public AddClothingInfoDTO() {

    }


    public AddClothingInfoDTO setUseWarnDown(int useWarnDown) {
        this.useWarnDown = useWarnDown;
        return this;
    }

    public AddClothingInfoDTO setUseWarnUp(int useWarnUp) {
        this.useWarnUp = useWarnUp;
        return this;
    }

    /**
     * Returns the stored list reference, so adding to or removing from the result changes this
     * DTO's contents directly.
     */
    public List<MasterShopCategroyDTO> getMasterShopCategroyDTOList() {
        return masterShopCategroyDTOList;
    }

    public AddClothingInfoDTO setMasterShopCategroyDTOList(List<MasterShopCategroyDTO> masterShopCategroyDTOList) {
        this.masterShopCategroyDTOList = masterShopCategroyDTOList;
        return this;
    }

    public int getUseWarnDown() {
        return useWarnDown;
    }

    public int getUseWarnUp() {
        return useWarnUp;
    }

    /**
     * Static factory equal to new AddClothingInfoDTO(). For example,
     * create().setClothingNo("A1").setClothingName("Coat") builds a filled instance in one
     * expression, because each of those setters returns this.
     */
    public static AddClothingInfoDTO create() {
        return new AddClothingInfoDTO();
    }

    public List<ClothingInitStockDTO> getStockDTOList() {
        return stockDTOList;
    }

    public AddClothingInfoDTO setStockDTOList(List<ClothingInitStockDTO> stockDTOList) {
        this.stockDTOList = stockDTOList;
        return this;
    }

    public int getWarnUp() {
        return warnUp;
    }

    public AddClothingInfoDTO setWarnUp(int warnUp) {
        this.warnUp = warnUp;
        return this;
    }

    public int getWarnDown() {
        return warnDown;
    }

    public AddClothingInfoDTO setWarnDown(int warnDown) {
        this.warnDown = warnDown;
        return this;
    }

    /**
     * The four warning fields are plain ints, so an unset value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int warnUp;
    private int warnDown;
    private int useWarnDown;
    private int useWarnUp;

    public String getClothingNo() {
        return clothingNo;
    }

    public List<ClothingChooseColorDTO> getColorList() {
        return colorList;
    }

    public AddClothingInfoDTO setColorList(List<ClothingChooseColorDTO> colorList) {
        this.colorList = colorList;
        return this;
    }

    public List<ClothingChooseSizeDTO> getSizeList() {
        return sizeList;
    }

    public AddClothingInfoDTO setSizeList(List<ClothingChooseSizeDTO> sizeList) {
        this.sizeList = sizeList;
        return this;
    }

    public List<AddClothingImageDTO> getImageList() {
        return imageList;
    }

    public AddClothingInfoDTO setImageList(List<AddClothingImageDTO> imageList) {
        this.imageList = imageList;
        return this;
    }

    public AddClothingInfoDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public String getClothingName() {
        return clothingName;
    }

    public AddClothingInfoDTO setClothingName(String clothingName) {
        this.clothingName = clothingName;
        return this;
    }

    public Double getCostPrice() {
        return costPrice;
    }

    public AddClothingInfoDTO setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
        return this;
    }

    public int getClothingStatus() {
        return clothingStatus;
    }

    public AddClothingInfoDTO setClothingStatus(int clothingStatus) {
        this.clothingStatus = clothingStatus;
        return this;
    }

    public String getClothingCode() {
        return clothingCode;
    }

    public AddClothingInfoDTO setClothingCode(String clothingCode) {
        this.clothingCode = clothingCode;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public AddClothingInfoDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getBrand() {
        return brand;
    }

    public AddClothingInfoDTO setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public String getSupplier() {
        return supplier;
    }

    public AddClothingInfoDTO setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public AddClothingInfoDTO setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getQuality() {
        return quality;
    }

    public AddClothingInfoDTO setQuality(String quality) {
        this.quality = quality;
        return this;
    }

    public String getStyle() {
        return style;
    }

    public AddClothingInfoDTO setStyle(String style) {
        this.style = style;
        return this;
    }

    public String getSeason() {
        return season;
    }

    public AddClothingInfoDTO setSeason(String season) {
        this.season = season;
        return this;
    }

    public Integer getSex() {
        return sex;
    }

    public AddClothingInfoDTO setSex(Integer sex) {
        this.sex = sex;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public AddClothingInfoDTO setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public String getYear() {
        return year;
    }

    public AddClothingInfoDTO setYear(String year) {
        this.year = year;
        return this;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public AddClothingInfoDTO setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
        return this;
    }

    /**
     * Not null-guarded: getErrorMsg returns null until setErrorMsg is called.
     */
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public AddClothingInfoDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public int getYearType() {
        return yearType;
    }

    /**
     * Returns void, as does setPackNum below, so a chain built from create() must stop before
     * either call.
     */
    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    /**
     * int defaulting to 0, while packNum below is boxed and starts null.
     */
    private int yearType;

    private Integer packNum;

    public Integer getPackNum() {
        return packNum;
    }

    public void setPackNum(Integer packNum) {
        this.packNum = packNum;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    /**
     * Dumps most scalar fields plus the colour, size, image, category and stock lists, each
     * printed by its own toString. It leaves out the supply fields, checkNo, hccRemark, label,
     * specialPrice and the cost item, group, SKU and position lists. Null strings print inside
     * quotes, e.g. an unset clothingNo shows as clothingNo='null'.
     */
    @Override
    public String toString() {
        return "AddClothingInfoDTO{" +
                "clothingNo='" + clothingNo + '\'' +
                ", clothingName='" + clothingName + '\'' +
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
                ", year='" + year + '\'' +
                ", sortIndex='" + sortIndex + '\'' +
                ", colorList=" + colorList +
                ", sizeList=" + sizeList +
                ", imageList=" + imageList +
                ", masterShopCategroyDTOList=" + masterShopCategroyDTOList +
                ", warnUp=" + warnUp +
                ", warnDown=" + warnDown +
                ", useWarnDown=" + useWarnDown +
                ", useWarnUp=" + useWarnUp +
                ", stockDTOList=" + stockDTOList +
                ", errorMsg='" + errorMsg + '\'' +
                ", clothingId='" + clothingId + '\'' +
                ", yearType=" + yearType +
                ", packNum=" + packNum +
                ", designer='" + designer + '\'' +
                ", buyer='" + buyer + '\'' +
                '}';
    }
}
