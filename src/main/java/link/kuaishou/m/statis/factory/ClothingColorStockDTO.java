/*
 * One colour of a garment in cutting stock: total and not-yet-stocked cloth, cut and
 * not-yet-stocked piece counts, and the per-size ClothingSizeStockDTO rows under it.
 */
package link.kuaishou.m.statis.factory;

import java.util.List;

public class ClothingColorStockDTO {
    /**
     * 总面料
     */
    double clothQty;
    //未入库面料
    double clothNotInQty;
    String colorId;
    String colorName;
    List<ClothingSizeStockDTO> sizeStockDTOList;
    /**
     * 裁剪单
     */
    int pNum;
    //未入库片数
    int notInPNum;

    public double getClothNotInQty() {
        return clothNotInQty;
    }

    public double getClothQty() {
        return clothQty;
    }

    public int getNotInPNum() {
        return notInPNum;
    }

    public int getpNum() {
        return pNum;
    }

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    /**
     * Unlike the list getters of the cloth DTOs, this returns null when no size rows are set, so
     * callers must check before looping.
     */
    public List<ClothingSizeStockDTO> getSizeStockDTOList() {
        return sizeStockDTOList;
    }
}
