/*
 * Describes one clothing style on a bill waiting to ship: its identity, image, allocated and
 * unallocated quantities, SKU lines, price figures, and screen flags for select-all, delete mode
 * and selectability. Accessors read and write their fields as stored, except getPostionStr, which
 * turns null into an empty string.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * 待出库单-款式信息
 */
public class ToBeStockOutClothingInfoDTO implements Serializable {

    private String clothingName; //款式名称
    private String clothingNo; //款式编号
    private List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList; //Sku信息（颜色、尺码、数量）
    private String clothingId; //款式ID
    private String imageUrl; //图片
    private int outSubQty; //已分配数量
    private int tobeSubQty; //未分配数量
    private int waitNum; // 待发数量
    /**
     * isAllCheck and setAllCheck read and write this field, and isDelete and setDelete do the same
     * for isDelete2, so their bean properties are allCheck and delete; isCan2 keeps its name in
     * its accessors, giving a property named can2.
     */
    private boolean isAllCheck2; // 是否全选状态(true是全选状态)
    private boolean isDelete2; // 是否删除状态(true是删除状态)
    private boolean isCan2; // 是否可选删除

    private String oldPrice;
    /**
     * A boxed Double, so it is null when unset; unboxing that null into a double throws
     * NullPointerException.
     */
    private Double orgPrice;
    private int replenishStatus; //是否已补货
    /**
     * Filled only through setSumPrice; nothing here derives it from count or from the prices.
     */
    private double sumPrice; // 总价
    private int count;

    public void setPostionStr(String postionStr) {
        this.postionStr = postionStr;
    }

    /**
     * Returns "" instead of null so callers can concatenate or compare without a null check; an
     * empty string stored by the setter comes back unchanged.
     */
    public String getPostionStr() {
        if (postionStr == null) {
            return "";
        }
        return postionStr;
    }

    private String postionStr;


    public int getCount() {
        return count;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public boolean isCan2() {
        return isCan2;
    }

    public void setCan2(boolean can2) {
        isCan2 = can2;
    }

    public int getReplenishStatus() {
        return replenishStatus;
    }

    public Double getOrgPrice() {
        return orgPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public boolean isDelete() {
        return isDelete2;
    }

    public void setDelete(boolean delete) {
        isDelete2 = delete;
    }

    public boolean isAllCheck() {
        return isAllCheck2;
    }

    public void setAllCheck(boolean allCheck) {
        isAllCheck2 = allCheck;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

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

    /**
     * Returns the stored SKU list as it is, possibly null, unlike the style-list getter in
     * ToBeStockOutDetailDTO, which substitutes an empty list.
     */
    public List<ToBeStockOutSkuInfoDTO> getToBeStockOutSkuInfoDTOList() {
        return toBeStockOutSkuInfoDTOList;
    }

    public void setToBeStockOutSkuInfoDTOList(List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList) {
        this.toBeStockOutSkuInfoDTOList = toBeStockOutSkuInfoDTOList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOutSubQty() {
        return outSubQty;
    }

    public void setOutSubQty(int outSubQty) {
        this.outSubQty = outSubQty;
    }

    public int getTobeSubQty() {
        return tobeSubQty;
    }

    public void setTobeSubQty(int tobeSubQty) {
        this.tobeSubQty = tobeSubQty;
    }

    @Override
    public String toString() {
        // Prints only the identity, image, SKU list and the two sub quantities; waitNum, the
        // flags, prices, count and postionStr are omitted.
        return "ToBeStockOutClothingInfoDTO{" +
                "clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", toBeStockOutSkuInfoDTOList=" + toBeStockOutSkuInfoDTOList +
                ", clothingId='" + clothingId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", outSubQty=" + outSubQty +
                ", tobeSubQty=" + tobeSubQty +
                '}';
    }
}
