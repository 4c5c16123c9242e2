/*
 * Describes one clothing item in an owed-goods page: id, name, number, image URL, quantity, sale
 * count, customer bill rows and SKU details. Apart from skuColorSizeNum, the only fields this
 * class lets callers change are the two boolean flags isCheck and isMoreItem. They read false
 * until set. The lists are returned as stored and may be null.
 */
package link.kuaishou.m.mine.customer;

import java.util.List;

import link.kuaishou.m.mine.goods.CsrCustomerBillDTO;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.statis.StatisSkuDetailDTO;

public class ClothingOwePageDTO {

    String clothingId;
    String clothingName;
    String clothingNo;
    List<CsrCustomerBillDTO> csrCustomerBillDTOList;
    String imageUrl;
    /**
     * A primitive int, unlike the Number qty in AccountShareItem, so an absent value reads as 0
     * and can't be told apart from a real zero.
     */
    int qty;
    /**
     * The accessors are isCheck and setCheck rather than getIsCheck; code that looks up accessors
     * by the field's name would need to match this pairing.
     */
    boolean isCheck;
    int saleCount;
    /**
     * Exposed through isMoreItem and setMoreItem, following the same naming pattern as isCheck.
     */
    boolean isMoreItem;
    List<StatisSkuDetailDTO> skuDetailDTOList;
    private SkuColorSizeNum skuColorSizeNum; //  详情vo

    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }

    public List<StatisSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }

    public boolean isMoreItem() {
        return isMoreItem;
    }

    public void setMoreItem(boolean moreItem) {
        isMoreItem = moreItem;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public List<CsrCustomerBillDTO> getCsrCustomerBillDTOList() {
        return csrCustomerBillDTOList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQty() {
        return qty;
    }

    public int getSaleCount() {
        return saleCount;
    }
}
