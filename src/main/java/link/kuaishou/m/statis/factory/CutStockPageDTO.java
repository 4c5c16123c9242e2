/*
 * One garment's row on the cutting stock page: id, name, number, image, shipped quantity, cost
 * breakdown strings, excess and hand-finished counts, total cost and amount, item name, and its
 * per-colour ClothingColorStockDTO rows. A SkuColorSizeNum can be attached through its setter, the
 * only writable member.
 */
package link.kuaishou.m.statis.factory;

import java.util.List;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;

/**
 * 裁剪库存
 */
public class CutStockPageDTO {
    /**
     * 衣服id
     */
    String clothingId;
    /**
     * 衣服名称
     */
    String clothingName;
    /**
     * 衣服编号
     */
    String clothingNo;
    /***
     * 出货量
     * */
    int qty;
    String imageUrl;
    /**
     * 分隔号，明细
     */
    List<String> cutCostList;
    //超面料
    int surpassQty;
    int handFinishQty;//超过手工
    //总成本
    double cutCost;
    double amount;//总额

    String itemName;
    /***
     * 颜色列表
     */
    List<ClothingColorStockDTO> colorStockDTOList;

    private SkuColorSizeNum skuColorSizeNum;

    public int getHandFinishQty() {
        return handFinishQty;
    }

    public int getSurpassQty() {
        return surpassQty;
    }

    public double getAmount() {
        return amount;
    }

    public double getCutCost() {
        return cutCost;
    }

    /**
     * Returns an empty string instead of null, so the item name can be shown or joined without a
     * check.
     */
    public String getItemName() {
        return itemName == null ? "" : itemName;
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

    /**
     * Unlike getItemName, this returns null when no colour rows are set, as does getCutCostList
     * below.
     */
    public List<ClothingColorStockDTO> getColorStockDTOList() {
        return colorStockDTOList;
    }

    public List<String> getCutCostList() {
        return cutCostList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQty() {
        return qty;
    }

    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }
}
