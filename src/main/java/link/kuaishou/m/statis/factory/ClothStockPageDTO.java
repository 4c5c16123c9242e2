/*
 * One cloth's row on the stock page: name, category, supplier, image, total weight, piece count,
 * amount and its per-colour ClothStockDetailDTO lines. The field comment says the weight is the
 * sum of the detail lines, but nothing here adds them up, so the value arrives already filled in.
 * mxWidth is the only field with a setter.
 */
package link.kuaishou.m.statis.factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 面料库存
 * */
public class ClothStockPageDTO {
    //面料编号
    String clothId;
    //面料名称
    String clothName;
    //面料分类名称
    String clothingStr;
    //供应商名称
    String supplyStr;
    /**
     * 克重 下面明细加起来
     * */
    double qty;
    String imageUrl;
    int pNum;
    int mxWidth;
    //总额
    double amount;
    List<ClothStockDetailDTO> stockDetailDTOList;

    public int getMxWidth() {
        return mxWidth;
    }

    public void setMxWidth(int mxWidth) {
        this.mxWidth = mxWidth;
    }

    public double getAmount() {
        return amount;
    }

    public String getClothId() {
        return clothId;
    }

    public String getClothName() {
        return clothName;
    }

    public String getClothingStr() {
        return clothingStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getpNum() {
        return pNum;
    }

    public double getQty() {
        return qty;
    }

    /**
     * Returns a new empty list when no detail lines are set, so callers can loop safely; anything
     * added to that list is not kept.
     */
    public List<ClothStockDetailDTO> getStockDetailDTOList() {
        return stockDetailDTOList == null ? new ArrayList<>() : stockDetailDTOList;
    }

    public String getSupplyStr() {
        return supplyStr;
    }
}
