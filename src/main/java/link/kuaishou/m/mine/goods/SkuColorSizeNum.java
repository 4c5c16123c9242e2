package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

/**
 * A colour by size grid for display: the colour names, the cells row by row, and the
 * number of columns.
 */
public class SkuColorSizeNum implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> colorList;
    private List<String> sizeNumList;
    private int columNum;

    public List<String> getColorList() {
        return colorList;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public List<String> getSizeNumList() {
        return sizeNumList;
    }

    public void setSizeNumList(List<String> sizeNumList) {
        this.sizeNumList = sizeNumList;
    }

    public int getColumNum() {
        return columNum;
    }

    public void setColumNum(int columNum) {
        this.columNum = columNum;
    }
}
