/*
 * One line of a stock-out: the clothing and SKU it refers to, color and size names, quantity,
 * price and a per-line error message. Instances come from create() and are filled by setters that
 * return this, except setErrorMsg, which returns void and so cannot sit in the middle of a chain.
 * price and skuIndex can be set but have no getter here.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class AddStockOutDetailDTO implements Serializable {

    private String clothingId;
    private String clothingNo;
    private String colorName;
    private String errorMsg;
    private int qty;
    private String sizeName;
    private String skuId;
    /**
     * qty and skuIndex are primitive ints, and price is a primitive double, so each reads 0 until
     * set.
     */
    private int skuIndex;
    private double price;

    public AddStockOutDetailDTO setPrice(double price) {
        this.price = price;
        return this;
    }


    public AddStockOutDetailDTO setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
        return this;
    }

    public String getClothingId() {
        return clothingId;
    }

    public AddStockOutDetailDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public AddStockOutDetailDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public String getColorName() {
        return colorName;
    }

    public AddStockOutDetailDTO setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getQty() {
        return qty;
    }

    public AddStockOutDetailDTO setQty(int qty) {
        this.qty = qty;
        return this;
    }

    public String getSizeName() {
        return sizeName;
    }

    public AddStockOutDetailDTO setSizeName(String sizeName) {
        this.sizeName = sizeName;
        return this;
    }

    public String getSkuId() {
        return skuId;
    }

    public AddStockOutDetailDTO setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public static AddStockOutDetailDTO create() {
        return new AddStockOutDetailDTO();
    }

    /**
     * Prints clothingNo, colorName, errorMsg, qty, sizeName and skuId; clothingId, skuIndex and
     * price are not included, and a null string shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "AddStockOutDetailDTO{" +
                "clothingNo='" + clothingNo + '\'' +
                ", colorName='" + colorName + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", qty=" + qty +
                ", sizeName='" + sizeName + '\'' +
                ", skuId='" + skuId + '\'' +
                '}';
    }
}
