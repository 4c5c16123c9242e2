/*
 * Holds one colour's stock line for a cloth: its weighed quantity, piece count, total and average
 * price, and the raw weight and piece detail lists still to be counted. Only the piece detail list
 * has a setter, and every other field is read through its getter.
 */
package link.kuaishou.m.statis.factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 面料库存明细
 * */
public class ClothStockDetailDTO {
    //面料编号
    String clothId;
    //颜色编号
    String colorId;
    //颜色名
    String colorName;
    //统计克重
    double qty;
    //统计件数
    int pNum;
    //总价
    double amount;
    //待统计克重明细
    List<Double> detailQtyList;
    //待统计件数明细
    List<String> mxList;
    //均价
    double price;

    public double getAmount() {
        return amount;
    }

    /**
     * Returns a new empty list when none is set, so callers can loop without a null check; items
     * added to that empty list are not stored back in the object.
     */
    public List<String> getMxList() {
        return mxList == null ? new ArrayList<>() : mxList;
    }

    public void setMxList(List<String> mxList) {
        this.mxList = mxList;
    }

    public String getClothId() {
        return clothId;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    /**
     * Uses the same null-to-empty rule as getMxList, so a returned empty list is a fresh one that
     * the object does not keep.
     */
    public List<Double> getDetailQtyList() {
        return detailQtyList == null ? new ArrayList<>() : detailQtyList;
    }

    public int getpNum() {
        return pNum;
    }

    public double getPrice() {
        return price;
    }

    public double getQty() {
        return qty;
    }
}
