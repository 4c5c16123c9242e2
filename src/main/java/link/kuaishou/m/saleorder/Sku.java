/*
 * Models one color and size variant of a goods item: its price and several quantities (count,
 * selected count and packs, stock, owed, returned, outbound and converted amounts) plus a
 * selection flag. Setters for ids, names, prices, count, selectNum, stockNum, ykNum and the
 * selection flag return this, so a variant can be built as one chain after create(). Those for
 * owed, returned, outbound, converted and pack counts return nothing.
 */
package link.kuaishou.m.saleorder;

public class Sku {
    private String skuId;//数据库id
    private String colorId;//颜色id
    private String colorName;//颜色名称
    private String sizeId;//尺寸id
    private String sizeName;//尺寸名称
    private double price;//价格
    /**
     * count is kept apart from selectNum; this class keeps no relation between them and never
     * checks either against stockNum.
     */
    private int count;

    private int selectNum;//选中数量
    private int stockNum;//库存
    private int ykNum;

    /**
     * A price kept as text, unlike price, and read through getOther_price, which never yields
     * null.
     */
    private String other_price;
    private boolean isSelect;

    /**
     * 欠数
     */
    private int oweQty;

    /**
     * 退数
     */
    private int parentReturnQty;

    /**
     * 出库数量
     */
    private int outQty;

    public int getConverQty() {
        return converQty;
    }

    public void setConverQty(int converQty) {
        this.converQty = converQty;
    }

    /**
     * 转换数量
     */
    private int converQty;
    /**
     * 已选包数
     */
    private int selectPackNum;

    public int getSelectPackNum() {
        return selectPackNum;
    }

    public void setSelectPackNum(int selectPackNum) {
        this.selectPackNum = selectPackNum;
    }

    public int getParentReturnQty() {
        return parentReturnQty;
    }

    public void setParentReturnQty(int parentReturnQty) {
        this.parentReturnQty = parentReturnQty;
    }

    public int getOweQty() {
        return oweQty;
    }

    public void setOweQty(int oweQty) {
        this.oweQty = oweQty;
    }

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }


    /**
     * Stored as given; nothing here keeps it at zero or above or within stockNum.
     */
    public Sku setSelectNum(int selectNum) {
        this.selectNum = selectNum;
        return this;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public Sku setStockNum(int stockNum) {
        this.stockNum = stockNum;
        return this;
    }

    public int getYkNum() {
        return ykNum;
    }

    public Sku setYkNum(int ykNum) {
        this.ykNum = ykNum;
        return this;
    }

    public String getOther_price() {
        // A null value comes back as an empty string, so callers can show or compare it directly.
        return other_price == null ? "" : other_price;
    }

    public Sku setOther_price(String other_price) {
        this.other_price = other_price;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public Sku setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    /**
     * Same as new Sku(): numbers start at 0, strings at null and isSelect at false.
     */
    public static Sku create() {
        return new Sku();
    }

    public String getSkuId() {
        return skuId;
    }

    public Sku setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public String getColorId() {
        return colorId;
    }

    public Sku setColorId(String colorId) {
        this.colorId = colorId;
        return this;
    }

    public String getColorName() {
        return colorName;
    }

    public Sku setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public String getSizeId() {
        return sizeId;
    }

    public Sku setSizeId(String sizeId) {
        this.sizeId = sizeId;
        return this;
    }

    public String getSizeName() {
        return sizeName;
    }

    public Sku setSizeName(String sizeName) {
        this.sizeName = sizeName;
        return this;
    }

    public double getPrice() {
        return price;
    }

    public Sku setPrice(double price) {
        this.price = price;
        return this;
    }

    public int getCount() {
        return count;
    }

    public Sku setCount(int count) {
        this.count = count;
        return this;
    }
}
