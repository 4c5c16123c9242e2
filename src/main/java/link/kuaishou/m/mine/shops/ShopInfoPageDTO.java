/*
 * Serializable shop detail that can also be passed wherever an IEvent is expected. It holds the
 * shop id, name, phone, address, index, status, days left, image URL, storage key and bucket,
 * images, departments and the shop's clothing list. The getters for the clothing list, name and
 * phone replace null with an empty list or "". The other getters return fields as stored, so
 * images and departments may be null. Only id, name, phone, address, index and status have
 * setters. toString prints the address, id, name, status and phone.
 */
package link.kuaishou.m.mine.shops;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.p.mine.dept.DeptDto;
import link.libcore.event.IEvent;

public class ShopInfoPageDTO implements Serializable, IEvent {


    private List<HccShopClothingPageDTO> clothingDTOList;


    private List<AddClothingImageDTO> imageDTOList;

    private List<DeptDto> shopDeptInfoDTOList;
    private int surplusDay;
    private String shopId;
    private String ossKey;
    private String ossBucket;
    private String shopImageUrl;
    private String shopName;
    private String shopTel;
    private String shopAdress;
    /**
     * An int here, while AddShopsInfoDTO keeps shopIndex as a String, so copying between the two
     * needs a conversion.
     */
    private int shopIndex;
    private int shopStatus;


    public List<HccShopClothingPageDTO> getClothingDTOList() {
        // Null gives a new empty list on each call that is never stored, so items added to it are
        // lost.
        return clothingDTOList == null ? new ArrayList<>() : clothingDTOList;
    }

    public List<AddClothingImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    public List<DeptDto> getShopDeptInfoDTOList() {
        return shopDeptInfoDTOList;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getOssBucket() {
        return ossBucket;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public int getShopIndex() {
        return shopIndex;
    }

    public void setShopIndex(int shopIndex) {
        this.shopIndex = shopIndex;
    }

    public String getShopAdress() {
        return shopAdress;
    }

    public void setShopAdress(String shopAddress) {
        this.shopAdress = shopAddress;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName == null ? "" : shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getShopTel() {
        // Null becomes "", so the phone can be shown without a check.
        return shopTel == null ? "" : shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }


    @Override
    public String toString() {
        return "ShopInfoPageDTO{" +
                "shopAdress='" + shopAdress + '\'' +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopStatus=" + shopStatus +
                ", shopTel='" + shopTel + '\'' +
                '}';
    }
}
