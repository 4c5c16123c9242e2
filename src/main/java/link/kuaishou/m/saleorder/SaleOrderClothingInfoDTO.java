/*
 * Holds one colour entry of a garment: a selection flag, two counts and the size entries that
 * SaleOrderClothingDTO's update methods change. Its two queries read each size's ykNum and
 * stockNum.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class SaleOrderClothingInfoDTO implements Serializable {

    private boolean isSelect;//是否是 选择的颜色
    /**
     * Must be non-null before isHasPd or getAllYk are called, since both iterate it without a
     * check.
     */
    private List<ClothingChooseSizeDTO> sizeList;
    private String colorId;
    private int colorIndex;
    private String colorName;
    private int selectNum = 0;//选择数量
    /**
     * SaleOrderClothingDTO only ever sets this to zero, from updateAllPdNumToZero; its update
     * methods change selectNum instead.
     */
    private int choiceNum = 0;//选择数量
    private String imageUrl;


    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public int getChoiceNum() {
        return choiceNum;
    }

    public void setChoiceNum(int choiceNum) {
        this.choiceNum = choiceNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public List<ClothingChooseSizeDTO> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<ClothingChooseSizeDTO> sizeList) {
        this.sizeList = sizeList;
    }

    /**
     * 是否有盘点
     */
    public boolean isHasPd() {
        // Returns true at the first size with a nonzero ykNum, negative values included, and false
        // for an empty list.
        for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
            if (clothingChooseSizeDTO.getYkNum() != 0) {
                return true;
            }
        }
        return false;
    }

    public int getAllYk() {
        // Sums ykNum plus stockNum over all sizes, and orElse gives 0 for an empty list. E.g.
        // sizes (2, 3) and (-1, 4) give 5 + 3 = 8.
        return sizeList.stream()
                .map(t -> t.getYkNum() + t.getStockNum())
                .reduce((prev, next) -> prev + next)
                .orElse(0);
    }

    @Override
    public String toString() {
        return "SaleOrderClothingInfoDTO{" +
                "colorId='" + colorId + '\'' +
                ", colorIndex=" + colorIndex +
                ", colorName='" + colorName + '\'' +
                ", sizeList=" + sizeList +
                '}';
    }
}
