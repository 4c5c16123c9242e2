/*
 * One row of a stock-movement sequence: bill date, number and type label, clothing, customer, in
 * and out departments, jump id and type, counterpart name, timestamp, shop and customer names, the
 * moved quantity, the quantity after the movement and per-SKU detail. Only the expand flag and
 * SkuColorSizeNum can be changed after loading. The customerName and refName getters turn an empty
 * or null value into an empty string, and the others return fields unchanged.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

import link.libcore.util.StringUtil;

public class DefectiveClothingSeqPageDTO {


    /**
     * "billDate": null,
     * "billNo": null,
     * "billType": "入库/发货",
     * "clothingId": 7158,
     * "customerId": 1567,
     * "inDeptId": 0,
     * "jumpId": "9",
     * "outDeptId": 6787,
     * "qty": 0,
     * "refName": "仓库添加",
     * "tempDate": "2019/09/20 11:26:36",
     * "thenQty": 20
     */

    String billDate;
    /**
     * billDate and billNo may be null, as in the sample, and their getters pass null through.
     */
    String billNo;
    String billType;
    String clothingId;
    String customerId;
    String customerName;
    String inDeptId;
    String jumpId;
    String outDeptId;
    String refName;
    String tempDate;
    String shopName;
    String csrCustomerName;
    /**
     * qty and thenQty are separate ints, and neither is computed from the other here; the sample
     * pairs qty 0 with thenQty 20.
     */
    int qty;
    int thenQty;
    int jumpType;
    SkuColorSizeNum mSkuColorSizeNum;
    boolean isMore;
    List<ClothingStockSeqSkuDetailDTO> skuDetailDTOList;

    public String getShopName() {
        return shopName;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getClothingId() {
        return clothingId;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public SkuColorSizeNum getSkuColorSizeNum() {
        return mSkuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        mSkuColorSizeNum = skuColorSizeNum;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * StringUtil.isNotEmpty decides the result: a null or empty name yields an empty string, so it
     * can be shown without a null check.
     */
    public String getCustomerName() {
        return StringUtil.isNotEmpty(customerName) ? customerName : "";
    }

    public String getInDeptId() {
        return inDeptId;
    }

    public String getJumpId() {
        return jumpId;
    }

    public String getOutDeptId() {
        return outDeptId;
    }

    public int getQty() {
        return qty;
    }

    public String getRefName() {
        return StringUtil.isNotEmpty(refName) ? refName : "";
    }

    public String getTempDate() {
        return tempDate;


    }

    public int getThenQty() {
        return thenQty;
    }

    public List<ClothingStockSeqSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }
}
