/*
 * Holds one clothing item's full record as a plain data object. It covers identity and text
 * attributes, integer codes and stock warning thresholds, and nested lists for colors, sizes,
 * images, cost groups, price display, position data and SKU codes. Most members pair a private
 * field with a getter and setter that store and return it unchanged. A few getters substitute an
 * empty value when the field is unset, and several fields have getters only. toString builds a
 * one-line summary straight from the fields rather than through the getters.
 */
package link.kuaishou.m.mine.goods;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.libcore.util.StringUtil;

public class ClothingInfoSingleDTO {
    private static final long serialVersionUID = 1L;
    //商品编号
    private String clothingNo;
    //商品名称
    private String clothingName;
    //商品成本价
    private String costPrice;

    /**
     * Returns a new empty list when the field is null, but that list is never stored back, so
     * anything a caller adds to it does not reach this object. When the field is set, its own list
     * is returned and changes to it are kept.
     */
    public List<CustomerDeptPostionPageDTO> getClothingPostionDTOList() {
        return clothingPostionDTOList==null?new ArrayList():clothingPostionDTOList;
    }

    /**
     * This class has no setter for this field, so it is only read here, through the null-guarding
     * getter above.
     */
    private List<CustomerDeptPostionPageDTO> clothingPostionDTOList;
    //商品状态 0,使用中；1删除
    private int clothingStatus;
    //商品货号
    private String clothingCode;
    //备注
    private String remark;
    //品牌
    private String brand;
    //供应商
    private String supplier;
    //类目
    private String category;
    //材质
    private String quality;
    //款式 厚薄类型
    private String style;
    //季节
    private String season;
    //性别  1男  2女  3通用
    private int sex;
    //单位 件
    private String unit;
    //上市年份  "年份 2015，2016‘’"
    private String year;
    //排序
    private int sortIndex;
    //预警上限 0有必填值。
    private int warnUp;
    //预警下限
    private int warnDown;
    //（1启用预警，0关闭预警）
    private int userWarn;
    //款式颜色
    private List<ClothingChooseColorDTO> colorList;
    //款式尺码
    private List<ClothingChooseSizeDTO> sizeList;
    //款式图片
    private List<AddClothingImageDTO> imageList;

    /**
     * Only a getter exists for this list, so within this class it is never replaced and can be
     * null.
     */
    private List<ClothingCostGpDTO> clothingCostGpDTOList;
    //商品陈列(价格列表数据)
    private List<MasterShopCategroyDTO> masterShopCategroyDTOList;
    //商品上限(库存报警)
    private int useWarnUp;
    //商品下限(库存报警)
    private int useWarnDown;

    private int packNum;

    private String designer;//款式设计

    private int yearType;//年份下拉款式  2，3
    private String buyer;// 添加商品的采购员
    private List<SkuCodeBean> skuCodeDTOList;
    /**
     * The supply fields below and supplyId and supplyNo have getters only, and they sit apart from
     * the settable supplier field.
     */
    private String lastSupplyName;
    private String lastSupplyId;
    private String supplyName;

    public String getSupplyId() {
        return supplyId;
    }

    public String getSupplyNo() {
        return supplyNo;
    }

    private String supplyId;
    private String supplyNo;

    public String getLastSupplyName() {
        return lastSupplyName;
    }

    public String getLastSupplyId() {
        return lastSupplyId;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public int getUseWarnUp() {
        return useWarnUp;
    }

    public void setUseWarnUp(int useWarnUp) {
        this.useWarnUp = useWarnUp;
    }

    public int getUseWarnDown() {
        return useWarnDown;
    }

    public void setUseWarnDown(int useWarnDown) {
        this.useWarnDown = useWarnDown;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public String getClothingName() {
        return clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public int getClothingStatus() {
        return clothingStatus;
    }

    public void setClothingStatus(int clothingStatus) {
        this.clothingStatus = clothingStatus;
    }

    /**
     * Falls back to an empty string whenever StringUtil.isNotEmpty rejects the stored code, so
     * callers can concatenate or compare the result directly. toString reads the field itself and
     * can still print null.
     */
    public String getClothingCode() {
        return StringUtil.isNotEmpty(clothingCode) ? clothingCode : "";
    }

    public void setClothingCode(String clothingCode) {
        this.clothingCode = clothingCode;
    }

    /**
     * Uses the same empty-string fallback as getClothingCode, and toString likewise bypasses it.
     */
    public String getRemark() {
        return StringUtil.isNotEmpty(remark) ? remark : "";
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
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

    /**
     * The accessor name differs from the field it wraps; see the field comment above.
     */
    public List<MasterShopCategroyDTO> getPriceList() {
        return masterShopCategroyDTOList;
    }

    public void setPriceList(List<MasterShopCategroyDTO> masterShopCategroyDTOList) {
        this.masterShopCategroyDTOList = masterShopCategroyDTOList;
    }

    public int getPackNum() {
        return packNum;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }
    public int getYearType() {
        return yearType;
    }

    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    public String getBuyer() {
        return buyer;
    }
    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }
    public List<ClothingCostGpDTO> getClothingCostGpDTOList() {
        return clothingCostGpDTOList;
    }

    /**
     * Getter only. Unless written by something other than the methods shown, this reads as 0.
     */
    public int getSpecialPrice() {
        return specialPrice;
    }

    private int specialPrice;

    public String getOnlineRemark() {
        return onlineRemark;
    }

    private String onlineRemark;
    /**
     * Uses the same empty-string fallback as getClothingCode. hccRemark is not part of toString.
     */
    public String getHccRemark() {
        return StringUtil.isNotEmpty(hccRemark) ? hccRemark : "";
    }
    private String hccRemark;
    public String getLabel() {
        return label;
    }
    private String label;
    public List<SkuCodeBean> getSkuCodeDTOList() {
        return skuCodeDTOList;
    }
    /**
     * Leaves out clothingPostionDTOList, clothingCostGpDTOList, skuCodeDTOList, the supply fields,
     * specialPrice, onlineRemark, hccRemark and label, so these never appear in log or debug text
     * built from it. Lists are printed through their own toString, so the format of each element
     * comes from its class.
     */
    @Override
    public String toString() {
        return "ClothingInfoSingleDTO{" +
                "clothingNo='" + clothingNo + '\'' +
                ", clothingName='" + clothingName + '\'' +
                ", costPrice='" + costPrice + '\'' +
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
                ", sortIndex=" + sortIndex +
                ", warnUp=" + warnUp +
                ", warnDown=" + warnDown +
                ", userWarn=" + userWarn +
                ", colorList=" + colorList +
                ", sizeList=" + sizeList +
                ", imageList=" + imageList +
                ", masterShopCategroyDTOList=" + masterShopCategroyDTOList +
                ", useWarnUp=" + useWarnUp +
                ", useWarnDown=" + useWarnDown +
                ", packNum=" + packNum +
                ", designer='" + designer + '\'' +
                ", yearType=" + yearType +
                ", buyer='" + buyer + '\'' +
                '}';
    }
}
