package link.kuaishou.m.mine.goods;

import java.io.Serializable;

/**
 * The opening stock of one colour and size of a new goods in one warehouse. id is the colour
 * id followed by the size id; name reads "colour-size".
 */
public class ClothingInitStockDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String colorId;
    private String sizeId;
    private String deptId;
    private String name;
    private int stockNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }
}
