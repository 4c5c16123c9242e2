/*
 * Describes one line of a stock-back: the SKU, clothing, size and color it refers to, how many at
 * what price, a per-line error message and pack counts. It is built with create() and chained
 * setters that each return this. Only price has a getter; the package-private fields can be read
 * directly by other classes in this package.
 */
package link.kuaishou.m.saleorder;

public class AddStockBackDetailDTO {

    String skuId;
    int qty;
    double price;
    String clothingId;
    String clothingNo;
    String sizeId;
    String colorId;
    String errorMsg;
    /**
     * oldPrice is kept as a String, apart from the numeric price and the nullable Double orgPrice,
     * so none of the three is derived from another here.
     */
    private String oldPrice; //原价格
    private Double orgPrice;
    private int skuIndex;

    /**
     * defectiveStatus, totalPack and packNum are boxed Integer and read null until set, while qty
     * and skuIndex are ints that default to 0.
     */
    private Integer defectiveStatus;

    private Integer totalPack;
    private Integer packNum;

    public double getPrice() {
        return price;
    }

    public AddStockBackDetailDTO setDefectiveStatus(Integer defectiveStatus) {
        this.defectiveStatus = defectiveStatus;
        return this;
    }

    public AddStockBackDetailDTO setPackNum(Integer packNum) {
        this.packNum = packNum;
        return this;
    }


    public AddStockBackDetailDTO setTotalPack(Integer totalPack) {
        this.totalPack = totalPack;
        return this;
    }

    public AddStockBackDetailDTO setSkuIndex(int skuIndex) {
        this.skuIndex = skuIndex;
        return this;
    }

    public AddStockBackDetailDTO setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
        return this;
    }


    public AddStockBackDetailDTO setOrgPrice(Double orgPrice) {
        this.orgPrice = orgPrice;
        return this;
    }


    public AddStockBackDetailDTO setColorId(String colorId) {
        this.colorId = colorId;
        return this;
    }


    public AddStockBackDetailDTO setSizeId(String sizeId) {
        this.sizeId = sizeId;
        return this;
    }

    public AddStockBackDetailDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public AddStockBackDetailDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }


    public AddStockBackDetailDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }


    public AddStockBackDetailDTO setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public AddStockBackDetailDTO setQty(int qty) {
        this.qty = qty;
        return this;
    }


    public AddStockBackDetailDTO setPrice(double price) {
        this.price = price;
        return this;
    }


    public static AddStockBackDetailDTO create() {
        return new AddStockBackDetailDTO();
    }


}
