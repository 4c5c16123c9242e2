/*
 * Holds one size row of a clothing item for adding or editing sizes: SKU id, size id and name,
 * position, stock, allocated count, an error message and a selection state. Every setter returns
 * the same object, so a row can be built in one chained expression that starts from create(). It
 * is Serializable with a fixed version id and holds no logic beyond storing and reading these
 * values.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

/**
 * @Description: 服饰版 新增 修改 尺码 DTO
 */
public class ClothingChooseSizeDTO implements Serializable {

    /**
     * A fixed id keeps serialized copies readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String skuId;

    private String sizeId;

    private String sizeName;

    private int sizeIndex;

    private int stockNum;

    private int allocatedNum;

    private String errorMsg;

    //尺码的选中状态
    private int sizeStatus;

    public int getSizeStatus() {
        return sizeStatus;
    }

    /**
     * Returns this, like the other setters, so the calls can be chained.
     */
    public ClothingChooseSizeDTO setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
        return this;
    }

    /**
     * Same as calling new, but it lets a chain begin in one expression, e.g.
     * create().setSkuId(a).setSizeId(b).setStockNum(3).
     */
    public static ClothingChooseSizeDTO create() {
        return new ClothingChooseSizeDTO();
    }

    public String getSkuId() {
        return skuId;
    }

    public ClothingChooseSizeDTO setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public ClothingChooseSizeDTO setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
        return this;
    }

    public int getStockNum() {
        return stockNum;
    }

    public ClothingChooseSizeDTO setStockNum(int stockNum) {
        this.stockNum = stockNum;
        return this;
    }

    public int getAllocatedNum() {
        return allocatedNum;
    }

    public ClothingChooseSizeDTO setAllocatedNum(int allocatedNum) {
        this.allocatedNum = allocatedNum;
        return this;
    }

    public String getSizeId() {
        return sizeId;
    }

    public ClothingChooseSizeDTO setSizeId(String sizeId) {
        this.sizeId = sizeId;
        return this;
    }

    public String getSizeName() {
        return sizeName;
    }

    public ClothingChooseSizeDTO setSizeName(String sizeName) {
        this.sizeName = sizeName;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ClothingChooseSizeDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    /**
     * The text covers seven fields in declaration order; sizeStatus is not part of it, so
     * selection state does not show in logged output.
     */
    @Override
    public String toString() {
        return "ClothingChooseSizeDTO{" +
                "skuId='" + skuId + '\'' +
                ", sizeId='" + sizeId + '\'' +
                ", sizeName='" + sizeName + '\'' +
                ", sizeIndex=" + sizeIndex +
                ", stockNum=" + stockNum +
                ", allocatedNum=" + allocatedNum +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
