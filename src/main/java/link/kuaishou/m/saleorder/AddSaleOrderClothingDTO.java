/*
 * Represents one sale-order line: which clothing, color, size and SKU, a unit price, a quantity,
 * pack counts and an error message. Values are stored unchanged. Most setters return this for
 * chaining from create(), but setColorName and setSizeName return void. The price appears in three
 * forms: oldPrice as a String, orgPrice as a nullable Double and price as a primitive double, so
 * each needs its own null and parsing handling.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class AddSaleOrderClothingDTO implements Serializable {

  private String clothingId;

  private String clothingNo;

  private String colorId;

  private String colorName;

  /**
   * defectiveStatus, packNum and totalPack are boxed, so they stay null until set; like skuIndex,
   * they have setters here but no getters.
   */
  private Integer defectiveStatus;

  private String errorMsg;

  private String oldPrice;

  /**
   * This is a boxed Double, so getOrgPrice returns null when unset, and assigning that result to a
   * double throws NullPointerException.
   */
  private Double orgPrice;

  private Integer packNum;

  /**
   * This is a primitive, so an unset price reads as 0.0, which cannot be told apart from a real
   * zero price.
   */
  private double price;

  /**
   * It defaults to 0, and there is no range check, so negative values are stored as given.
   */
  private int qty;

  private String sizeId;

  private String sizeName;

  private String skuId;

  private int skuIndex;

  private Integer totalPack;

  public String getColorName() {
    return colorName;
  }

  /**
   * Like setSizeName, this returns void, so color and size names are set in separate statements
   * after any chain.
   */
  public void setColorName(String colorName) {
    this.colorName = colorName;
  }

  public String getSizeName() {
    return sizeName;
  }

  public void setSizeName(String sizeName) {
    this.sizeName = sizeName;
  }

  public AddSaleOrderClothingDTO setDefectiveStatus(Integer defectiveStatus) {
    this.defectiveStatus = defectiveStatus;
    return this;
  }

  public AddSaleOrderClothingDTO setPackNum(Integer packNum) {
    this.packNum = packNum;
    return this;
  }

  public AddSaleOrderClothingDTO setTotalPack(Integer totalPack) {
    this.totalPack = totalPack;
    return this;
  }

  public AddSaleOrderClothingDTO setSkuIndex(int skuIndex) {
    this.skuIndex = skuIndex;
    return this;
  }

  public AddSaleOrderClothingDTO setOldPrice(String oldPrice) {
    this.oldPrice = oldPrice;
    return this;
  }

  public static AddSaleOrderClothingDTO create() {
    return new AddSaleOrderClothingDTO();
  }

  public String getClothingId() {
    return clothingId;
  }

  public AddSaleOrderClothingDTO setClothingId(String clothingId) {
    this.clothingId = clothingId;
    return this;
  }

  public Double getOrgPrice() {
    return orgPrice;
  }

  /**
   * null is accepted and stored, and getOrgPrice then returns null.
   */
  public AddSaleOrderClothingDTO setOrgPrice(Double orgPrice) {
    this.orgPrice = orgPrice;
    return this;
  }

  public String getClothingNo() {
    return clothingNo;
  }

  public AddSaleOrderClothingDTO setClothingNo(String clothingNo) {
    this.clothingNo = clothingNo;
    return this;
  }

  public String getColorId() {
    return colorId;
  }

  public AddSaleOrderClothingDTO setColorId(String colorId) {
    this.colorId = colorId;
    return this;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public AddSaleOrderClothingDTO setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
    return this;
  }

  public double getPrice() {
    return price;
  }

  public AddSaleOrderClothingDTO setPrice(double price) {
    this.price = price;
    return this;
  }

  public int getQty() {
    return qty;
  }

  public AddSaleOrderClothingDTO setQty(int qty) {
    this.qty = qty;
    return this;
  }

  public String getSizeId() {
    return sizeId;
  }

  public AddSaleOrderClothingDTO setSizeId(String sizeId) {
    this.sizeId = sizeId;
    return this;
  }

  public String getSkuId() {
    return skuId;
  }

  public AddSaleOrderClothingDTO setSkuId(String skuId) {
    this.skuId = skuId;
    return this;
  }

  /**
   * The output omits colorName, sizeName, oldPrice, orgPrice, defectiveStatus, packNum, totalPack
   * and skuIndex. AddCustomerSaleOrderDTO.toString uses this text for each element of its clothing
   * list.
   */
  @Override
  public String toString() {
    return "AddSaleOrderClothingDTO{" +
        "clothingId='" + clothingId + '\'' +
        ", clothingNo='" + clothingNo + '\'' +
        ", colorId='" + colorId + '\'' +
        ", errorMsg='" + errorMsg + '\'' +
        ", price=" + price +
        ", qty=" + qty +
        ", sizeId='" + sizeId + '\'' +
        ", skuId='" + skuId + '\'' +
        '}';
  }
}
