/*
 * Carries one customer sale order as a flat set of values: address and contact strings, customer
 * ids, amounts, status codes, and lists of clothing lines, returns, images and payments. Most
 * setters return this, so a caller can start from create() and chain calls, but a few return void
 * and end a chain. No setter checks or computes anything; each stores the value or list reference
 * as given. toString prints only a subset of the fields, and getCsrCustomerMobile is the only
 * getter that turns null into an empty string.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class implements Serializable, Java serialization of an instance succeeds only if
 * every element in its lists is serializable too; AddSaleOrderClothingDTO and AddReturnDTO declare
 * Serializable.
 */
public class AddCustomerSaleOrderDTO implements Serializable {

  /**
   * The three adress fields can be written through chainable setters, but this class has no
   * getters for them.
   */
  private String adressDetail;

  private String adressName;

  private String adressTel;

  private String appOrderNo;

  //用户出货买方退货使用
  private List<AddSaleOrderClothingDTO> backClothingDTOList;

  private String categoryId;

  /**
   * This is a boxed Integer, so it stays null until set, unlike int fields such as saleStatus,
   * which start at 0.
   */
  private Integer checkIn;

  private Integer checkOut;

  /**
   * These are the order lines. backClothingDTOList uses the same element type, while the two
   * return lists hold AddReturnDTO groups that each wrap their own line list.
   */
  private List<AddSaleOrderClothingDTO> clothingDTOList;

  private Integer comfireStatus;

  private String csrCustomerId;

  private String csrCustomerMobile;

  private String csrCustomerName;

  private String customerId;

  private String debtReason;

  /**
   * This is a primitive int, so an order that never calls setDefaultSend carries 0.
   */
  private int defaultSend;

  private double derateAmount;

  private String errorMsg;

  private double extraAmount;

  private String extraName;

  /**
   * imageDTOList and imageDTOS are separate fields: setImageDTOList writes only this one, while
   * getImageDTOS and toString read only imageDTOS.
   */
  private List<SaleOrderImageDTO> imageDTOList;

  private List<SaleOrderImageDTO> imageDTOS;

  /**
   * It is exposed as isNew() and setNew(boolean), the JavaBeans pattern for a boolean property
   * named new, and it is false until set.
   */
  private boolean isNew;

  private String lastModifyDate;

  private Integer newName;

  private double notCount;

  private int notPay;

  private String orderDate;

  private String orderId;

  private String parentId;

  private List<SaleOrderPayDTO> payDTOList;

  private Integer payOnline;

  private String payRemark;

  private int preStatus;

  private String preOrderId;

  private String preDate;

  //q6加密code
  private String q6AuthCode;

  /**
   * This is held as a double while totalAmount is a String, so comparing the two requires parsing
   * totalAmount first.
   */
  private double realAmount;

  private String remark;

  //用于退货或者换货
  private List<AddReturnDTO> returnClothingDTOList;

  //用户出货卖方退货使用
  private List<AddReturnDTO> returnQtyDTOList;

  /**
   * It defaults to 0, and no allowed range is enforced here.
   */
  private int saleStatus;

  private String sendAdress;

  private String sendType;

  //总额
  private String totalAmount;

  /**
   * Like setPayOnline, setComfireStatus, setDefaultSend, setImageDTOList, setPreOrderId,
   * setDerateAmount, setCheckIn and setNew, this setter returns void. So
   * create().setOrderId("A1").setAppOrderNo("X") compiles, but nothing can be chained after
   * setAppOrderNo; call these as separate statements.
   */
  public void setAppOrderNo(String appOrderNo) {
    this.appOrderNo = appOrderNo;
  }

  /**
   * The code is stored exactly as passed and does not appear in toString output.
   */
  public AddCustomerSaleOrderDTO setQ6AuthCode(String q6AuthCode) {
    this.q6AuthCode = q6AuthCode;
    return this;
  }

  public void setPayOnline(Integer payOnline) {
    this.payOnline = payOnline;
  }

  public void setComfireStatus(Integer comfireStatus) {
    this.comfireStatus = comfireStatus;
  }

  public void setDefaultSend(int defaultSend) {
    this.defaultSend = defaultSend;
  }

  public void setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
    this.imageDTOList = imageDTOList;
  }

  public String getPreOrderId() {
    return preOrderId;
  }

  /**
   * This setter returns void, while the neighbouring setPreDate and setPreStatus return this.
   */
  public void setPreOrderId(String preOrderId) {
    this.preOrderId = preOrderId;
  }

  public String getPreDate() {
    return preDate;
  }

  public AddCustomerSaleOrderDTO setPreDate(String preDate) {
    this.preDate = preDate;
    return this;
  }

  /**
   * It returns 0 when setPreStatus was never called, which cannot be told apart from an explicit
   * 0.
   */
  public int getPreStatus() {
    return preStatus;
  }

  public AddCustomerSaleOrderDTO setPreStatus(int preStatus) {
    this.preStatus = preStatus;
    return this;
  }

  public void setDerateAmount(double derateAmount) {
    this.derateAmount = derateAmount;
  }

  public void setCheckIn(Integer checkIn) {
    this.checkIn = checkIn;
  }

  /**
   * The caller's list reference is stored, not a copy, so later changes to that list show through
   * here.
   */
  public AddCustomerSaleOrderDTO setReturnClothingDTOList(
      List<AddReturnDTO> returnClothingDTOList) {
    this.returnClothingDTOList = returnClothingDTOList;
    return this;
  }

  public boolean isNew() {
    return isNew;
  }

  public void setNew(boolean aNew) {
    isNew = aNew;
  }

  public String getParentId() {
    return parentId;
  }

  public AddCustomerSaleOrderDTO setParentId(String parentId) {
    this.parentId = parentId;
    return this;
  }

  public AddCustomerSaleOrderDTO setReturnQtyDTOList(List<AddReturnDTO> returnQtyDTOList) {
    this.returnQtyDTOList = returnQtyDTOList;
    return this;
  }

  public List<AddSaleOrderClothingDTO> getBackClothingDTOList() {
    return backClothingDTOList;
  }

  public AddCustomerSaleOrderDTO setBackClothingDTOList(
      List<AddSaleOrderClothingDTO> backClothingDTOList) {
    this.backClothingDTOList = backClothingDTOList;
    return this;
  }

  public AddCustomerSaleOrderDTO setExtraAmount(double extraAmount) {
    this.extraAmount = extraAmount;
    return this;
  }

  public AddCustomerSaleOrderDTO setExtraName(String extraName) {
    this.extraName = extraName;
    return this;
  }

  public AddCustomerSaleOrderDTO setLastModifyDate(String lastModifyDate) {
    this.lastModifyDate = lastModifyDate;
    return this;
  }

  public AddCustomerSaleOrderDTO setSendType(String sendType) {
    this.sendType = sendType;
    return this;
  }

  public AddCustomerSaleOrderDTO setCategoryId(String categoryId) {
    this.categoryId = categoryId;
    return this;
  }

  public AddCustomerSaleOrderDTO setAdressDetail(String adressDetail) {
    this.adressDetail = adressDetail;
    return this;
  }

  public AddCustomerSaleOrderDTO setAdressName(String adressName) {
    this.adressName = adressName;
    return this;
  }

  public AddCustomerSaleOrderDTO setAdressTel(String adressTel) {
    this.adressTel = adressTel;
    return this;
  }

  public AddCustomerSaleOrderDTO setNewName(Integer newName) {
    this.newName = newName;
    return this;
  }

  public int getNotPay() {
    return notPay;
  }

  public AddCustomerSaleOrderDTO setNotPay(int notPay) {
    this.notPay = notPay;
    return this;
  }

  public String getPayRemark() {
    return payRemark;
  }

  public AddCustomerSaleOrderDTO setPayRemark(String payRemark) {
    this.payRemark = payRemark;
    return this;
  }

  public String getTotalAmount() {
    return totalAmount;
  }

  public AddCustomerSaleOrderDTO setTotalAmount(String totalAmount) {
    this.totalAmount = totalAmount;
    return this;
  }

  public String getOrderId() {
    return orderId;
  }

  public AddCustomerSaleOrderDTO setOrderId(String orderId) {
    this.orderId = orderId;
    return this;
  }

  /**
   * An unset mobile yields "" rather than null, so getCsrCustomerMobile().isEmpty() is true
   * instead of throwing NullPointerException; every other getter returns its field unchanged, null
   * included.
   */
  public String getCsrCustomerMobile() {
    return csrCustomerMobile == null ? "" : csrCustomerMobile;
  }

  public AddCustomerSaleOrderDTO setCsrCustomerMobile(String csrCustomerMobile) {
    this.csrCustomerMobile = csrCustomerMobile;
    return this;
  }

  /**
   * This is equivalent to new AddCustomerSaleOrderDTO() and lets a whole order be built in one
   * expression, for example create().setOrderId("A1").setRemark("r").
   */
  public static AddCustomerSaleOrderDTO create() {
    return new AddCustomerSaleOrderDTO();
  }

  /**
   * It returns null until setCheckOut is called, so int c = dto.getCheckOut() throws
   * NullPointerException on an unset order.
   */
  public Integer getCheckOut() {
    return checkOut;
  }

  public AddCustomerSaleOrderDTO setCheckOut(Integer checkOut) {
    this.checkOut = checkOut;
    return this;
  }

  /**
   * It returns the stored list itself, or null if no list was set; changes made through it affect
   * this order.
   */
  public List<AddSaleOrderClothingDTO> getClothingDTOList() {
    return clothingDTOList;
  }

  public AddCustomerSaleOrderDTO setClothingDTOList(
      List<AddSaleOrderClothingDTO> clothingDTOList) {
    this.clothingDTOList = clothingDTOList;
    return this;
  }

  public String getCsrCustomerId() {
    return csrCustomerId;
  }

  public AddCustomerSaleOrderDTO setCsrCustomerId(String csrCustomerId) {
    this.csrCustomerId = csrCustomerId;
    return this;
  }

  public String getCsrCustomerName() {
    return csrCustomerName;
  }

  public AddCustomerSaleOrderDTO setCsrCustomerName(String csrCustomerName) {
    this.csrCustomerName = csrCustomerName;
    return this;
  }

  public String getCustomerId() {
    return customerId;
  }

  public AddCustomerSaleOrderDTO setCustomerId(String customerId) {
    this.customerId = customerId;
    return this;
  }

  public String getDebtReason() {
    return debtReason;
  }

  public AddCustomerSaleOrderDTO setDebtReason(String debtReason) {
    this.debtReason = debtReason;
    return this;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public AddCustomerSaleOrderDTO setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
    return this;
  }

  public List<SaleOrderImageDTO> getImageDTOS() {
    return imageDTOS;
  }

  public AddCustomerSaleOrderDTO setImageDTOS(List<SaleOrderImageDTO> imageDTOS) {
    this.imageDTOS = imageDTOS;
    return this;
  }

  /**
   * notCount is a double here, while AddSaleorderInfoDTO keeps it as an int.
   */
  public double getNotCount() {
    return notCount;
  }

  public AddCustomerSaleOrderDTO setNotCount(double notCount) {
    this.notCount = notCount;
    return this;
  }

  public String getOrderDate() {
    return orderDate;
  }

  public AddCustomerSaleOrderDTO setOrderDate(String orderDate) {
    this.orderDate = orderDate;
    return this;
  }

  public List<SaleOrderPayDTO> getPayDTOList() {
    return payDTOList;
  }

  public AddCustomerSaleOrderDTO setPayDTOList(
      List<SaleOrderPayDTO> payDTOList) {
    this.payDTOList = payDTOList;
    return this;
  }

  /**
   * It returns 0.0 when never set.
   */
  public double getRealAmount() {
    return realAmount;
  }

  public AddCustomerSaleOrderDTO setRealAmount(double realAmount) {
    this.realAmount = realAmount;
    return this;
  }

  public String getRemark() {
    return remark;
  }

  public AddCustomerSaleOrderDTO setRemark(String remark) {
    this.remark = remark;
    return this;
  }

  public int getSaleStatus() {
    return saleStatus;
  }

  public AddCustomerSaleOrderDTO setSaleStatus(int saleStatus) {
    this.saleStatus = saleStatus;
    return this;
  }

  public String getSendAdress() {
    return sendAdress;
  }

  public AddCustomerSaleOrderDTO setSendAdress(String sendAdress) {
    this.sendAdress = sendAdress;
    return this;
  }

  /**
   * Only fifteen fields are printed. Amounts such as totalAmount, derateAmount and extraAmount,
   * the address fields and q6AuthCode are left out. checkOut is wrapped in quotes even though it
   * is an Integer, giving checkOut='null' or checkOut='2'. Lists print through their elements'
   * toString.
   */
  @Override
  public String toString() {
    return "AddCustomerSaleOrderDTO{" +
        "checkOut='" + checkOut + '\'' +
        ", clothingDTOList=" + clothingDTOList +
        ", csrCustomerId='" + csrCustomerId + '\'' +
        ", csrCustomerName='" + csrCustomerName + '\'' +
        ", customerId='" + customerId + '\'' +
        ", debtReason='" + debtReason + '\'' +
        ", errorMsg='" + errorMsg + '\'' +
        ", imageDTOS=" + imageDTOS +
        ", notCount=" + notCount +
        ", orderDate='" + orderDate + '\'' +
        ", payDTOList=" + payDTOList +
        ", realAmount=" + realAmount +
        ", remark='" + remark + '\'' +
        ", saleStatus=" + saleStatus +
        ", sendAdress='" + sendAdress + '\'' +
        '}';
  }
}
