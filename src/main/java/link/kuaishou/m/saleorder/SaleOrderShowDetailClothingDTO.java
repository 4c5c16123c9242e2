/*
 * Holds one garment's row in a sale order's detail view: identity and display fields, prices,
 * quantity and amount totals, status flags, and the list of SaleOrderDetailClothingDTO entries
 * under it. Values are stored as given and none is derived from another, so whoever fills the
 * object must keep count, sumPrice, subQty and subAmount consistent. defectiveStatus,
 * returnQweQty, packNum, totalPack, oweQty, replenishStatus, oldPrice and orgPrice have getters
 * only, so this class's own methods leave them at 0 or null.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class SaleOrderShowDetailClothingDTO implements Serializable {



    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The price is kept as a String, while orgPrice is a Double and sumPrice a double, so
     * comparing them requires a conversion first.
     */
    private  String price;

    public int getDefectiveStatus() {
        return defectiveStatus;
    }

    private  int defectiveStatus;

    public int getReturnQweQty() {
        return returnQweQty;
    }

    private  int returnQweQty;
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    private  String parentId;


    public int getPackNum() {
        return packNum;
    }

    private  int packNum;

    public int getTotalPack() {
        return totalPack;
    }

    private  int totalPack;

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * parent and parentId are separate strings with separate accessors; setting one does not
     * change the other.
     */
    private  String parent; //父级

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    private  String orderDate;

    public int getTobeSubQty() {
        return tobeSubQty;
    }

    public void setTobeSubQty(int tobeSubQty) {
        this.tobeSubQty = tobeSubQty;
    }

    private  int tobeSubQty;//待参众单数量

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    private int  waitNum;

    public boolean isAllCheck() {
        return allCheck;
    }

    public void setAllCheck(boolean allCheck) {
        this.allCheck = allCheck;
    }

    private  boolean allCheck;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * delete and allCheck start as false and change only through their setters.
     */
    private  boolean delete;  //是否删除标志

    public int getOweQty() {
        return oweQty;
    }


    private int oweQty;

    private String  clothingName;  //品名

    private  String  clothingNo; //衣号


    /**
     * The setter stores the list it is given without copying, so the list is shared with the
     * caller; it is null until set.
     */
    private List<SaleOrderDetailClothingDTO> detailClothingDTOList;   //货号


    public int getReplenishStatus() {
        return replenishStatus;
    }

    private  int replenishStatus;

    private  String  imageUrl;


    public boolean isTui() {
        return isTui;
    }

    public void setTui(boolean tui) {
        isTui = tui;
    }

    /**
     * The field is named isTui, but its accessors are isTui and setTui, so bean-style lookup
     * exposes the property as tui.
     */
    private  boolean isTui;


    public String getOldPrice() {
        return oldPrice;
    }

    private  String oldPrice; //原价
    public Double getOrgPrice() {
        return orgPrice;
    }

    /**
     * oldPrice is a String and orgPrice a boxed Double, both labelled as the original price, and
     * each is read-only through this class.
     */
    private  Double orgPrice; //原价




    private  String clothingId;


    private  double subAmount;   //参众金额


    private  int subQty;      //参众数量

    private int  count;  //数量

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    /**
     * Not computed from count and price; it holds whatever setSumPrice was last given, and 0.0
     * before that.
     */
    private double  sumPrice;   //金额


    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public List<SaleOrderDetailClothingDTO> getDetailClothingDTOList() {
        return detailClothingDTOList;
    }

    public void setDetailClothingDTOList(List<SaleOrderDetailClothingDTO> detailClothingDTOList) {
        this.detailClothingDTOList = detailClothingDTOList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getSubAmount() {
        return subAmount;
    }

    public void setSubAmount(double subAmount) {
        this.subAmount = subAmount;
    }

    public int getSubQty() {
        return subQty;
    }

    public void setSubQty(int subQty) {
        this.subQty = subQty;
    }

    /**
     * Prints seven fields, including the nested list through its own toString, but leaves out
     * prices, counts, statuses and flags.
     */
    @Override
    public String toString() {
        return "SaleOrderShowDetailClothingDTO{" +
                "clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", detailClothingDTOList=" + detailClothingDTOList +
                ", imageUrl='" + imageUrl + '\'' +
                ", clothingId='" + clothingId + '\'' +
                ", subAmount=" + subAmount +
                ", subQty=" + subQty +
                '}';
    }
}
