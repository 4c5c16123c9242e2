/*
 * Holds one goods entry picked for a sales order: identity and picture, its SKU list, selection
 * and expand state, counts, prices and the order date. Values go in through setters.
 * setReplenishStatus, setOpen, setPicUrl, setName, setId and setClothingNo return the same object,
 * so they can be chained after create(); the other setters return nothing and must be called one
 * by one. Nothing is computed here: totals such as allPrice are stored as given, either as a
 * number or parsed from text.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class SelectGoodItem {
    private String picUrl;
    private String name;
    private String id;
    private String orderId;
    private String clothingNo;
    /**
     * The list passed to setSkuList is stored and handed back as the same object, so changes made
     * through getSkuList are seen by every holder of this item.
     */
    private List<Sku> skuList;
    private boolean isSelect;
    private int num;
    private double allPrice;
    /**
     * Boxed, so it is null until set; unboxing it into a double before then throws.
     */
    private Double orgPrice;
    /**
     * Kept as text, unlike orgPrice, and never parsed in this class.
     */
    private String oldPrice;
    private int zmNum;
    private int sjNum;
    private boolean isDetail;
    private int selectPackNum;//选择的包数
    private int replenishStatus;//补货状态
    private boolean sizeHasChange;
    /**
     * Starts as true. It is the only boolean field here that is not false on a new item.
     */
    private boolean isOpen=true;
    private String orderDate;
    private boolean isShowDate;

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }

    /**
     * Never returns null: an unset order id comes back as an empty string, so callers can compare
     * or join it without a null check.
     */
    public String getOrderId() {
        if(orderId==null){
            return "";
        }
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getSelectPackNum() {
        return selectPackNum;
    }

    public void setSelectPackNum(int selectPackNum) {
        this.selectPackNum = selectPackNum;
    }

    public int getReplenishStatus() {
        return replenishStatus;
    }

    /**
     * Returns this so it can sit in a chain, unlike the void setters around it.
     */
    public SelectGoodItem setReplenishStatus(int replenishStatus) {
        this.replenishStatus = replenishStatus;
        return this;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public SelectGoodItem setOpen(boolean open) {
        isOpen = open;
        return this;
    }

    public boolean isSizeHasChange() {
        return sizeHasChange;
    }

    public void setSizeHasChange(boolean sizeHasChange) {
        this.sizeHasChange = sizeHasChange;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public int getZmNum() {
        return zmNum;
    }

    public void setZmNum(int zmNum) {
        this.zmNum = zmNum;
    }

    public int getSjNum() {
        return sjNum;
    }

    public void setSjNum(int sjNum) {
        this.sjNum = sjNum;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public Double getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(Double orgPrice) {
        this.orgPrice = orgPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    /**
     * Takes the total as formatted text, such as Tools.get2Number gives ("37.50").
     */
    public void setAllPrice(String allPrice) {
        // Double.parseDouble throws NumberFormatException for text that is not a number and
        // NullPointerException for null, and the old total then stays in place. For example,
        // "37.50" is stored as 37.5.
        this.allPrice = Double.parseDouble(allPrice);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Same as the constructor, but lets a chain start in one expression, e.g.
     * create().setId(...).setName(...).
     */
    public static SelectGoodItem create() {
        return new SelectGoodItem();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public SelectGoodItem setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public String getName() {
        return name;
    }

    public SelectGoodItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getId() {
        return id;
    }

    public SelectGoodItem setId(String id) {
        this.id = id;
        return this;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public SelectGoodItem setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }

    @Override
    public String toString() {
        return "SelectGoodItem{" +
                "picUrl='" + picUrl + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", skuList=" + skuList +
                ", isSelect=" + isSelect +
                ", num=" + num +
                ", allPrice=" + allPrice +
                ", orgPrice=" + orgPrice +
                ", oldPrice='" + oldPrice + '\'' +
                ", zmNum=" + zmNum +
                ", sjNum=" + sjNum +
                ", isDetail=" + isDetail +
                ", sizeHasChange=" + sizeHasChange +
                ", isOpen=" + isOpen +
                '}';
    }
}
