/*
 * Serializable shop data: address, name, phone, image list, storage key and bucket, status, index,
 * department ids and an error message. setDeptIdList and setShopAddress return this for chaining,
 * while the other setters return void, so a chain has to end at a void setter. create() gives an
 * empty instance. toString prints only the address, name, phone, error message, index and status.
 */
package link.kuaishou.m.mine.shops;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.mine.goods.AddClothingImageDTO;

public class AddShopsInfoDTO implements Serializable {
    private List<AddClothingImageDTO> imageDTOList;
    private String shopAdress;
    private String ossKey;
    private String ossBucket;
    private String shopName;
    private String shopId;
    private String shopTel;
    private String errorMsg;
    /**
     * An int, so the status reads 0 until it is set.
     */
    private int shopStatus;
    private String shopIndex;
    private List<String> deptIdList;


    public void setImageDTOList(List<AddClothingImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    public List<String> getDeptIdList() {
        // Null gives a fresh empty list that is not stored in the field, so items added to it are
        // kept only after passing the list to setDeptIdList.
        return deptIdList ==null? new ArrayList<>():deptIdList;
    }

    public AddShopsInfoDTO setDeptIdList(List<String> deptIdList) {
        this.deptIdList = deptIdList;
        return this;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public void setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopIndex() {
        return shopIndex;
    }

    public void setShopIndex(String shopIndex) {
        this.shopIndex = shopIndex;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    /**
     * Same as the constructor; a chain can start here with setDeptIdList or setShopAddress.
     */
    public static AddShopsInfoDTO create() {
        return new AddShopsInfoDTO();
    }

    public String getShopAdress() {
        return shopAdress;
    }

    /**
     * Stores into the shopAdress field, which getShopAdress reads back.
     */
    public AddShopsInfoDTO setShopAddress(String shopAddress) {
        this.shopAdress = shopAddress;
        return this;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AddShopsInfoDTO{" +
                "shopAdress='" + shopAdress + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopTel='" + shopTel + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", shopIndex=" + shopIndex +
                ", shopStatus=" + shopStatus +
                '}';
    }
}
