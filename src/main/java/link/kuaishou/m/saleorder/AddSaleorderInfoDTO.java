/*
 * Holds a sale order in plain JavaBean form: customer ids and name, date, status, amounts, and the
 * same line, image and payment list types that AddCustomerSaleOrderDTO uses. Every field has a
 * getter and a void setter, so an instance is filled statement by statement rather than by
 * chaining. The field names match that class, but checkOut, notCount and realAmount use different
 * types, so copying between the two needs conversions. toString prints all fields in the same
 * order as that class.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class AddSaleorderInfoDTO implements Serializable {
  /**
   * This is a String here, whereas AddCustomerSaleOrderDTO holds checkOut as an Integer;
   * converting with Integer.valueOf throws NumberFormatException for a non-numeric string such as
   * "yes".
   */
  private String checkOut;
  private List<AddSaleOrderClothingDTO> clothingDTOList;
  private String csrCustomerId;
  private String csrCustomerName;
  private String customerId;
  private String debtReason;
  private String errorMsg;
  private List<SaleOrderImageDTO> imageDTOS;
  /**
   * This is an int where AddCustomerSaleOrderDTO uses a double, so 2.5 cannot be held, and an
   * (int) cast would give 2.
   */
  private int notCount;
  private String orderDate;
  private List<SaleOrderPayDTO> payDTOList;
  /**
   * Only whole numbers are held: an amount of 12.5 cast with (int) becomes 12, so any fraction is
   * lost on the way in.
   */
  private int realAmount;
  private String remark;
  /**
   * It defaults to 0 when never set, and no allowed values are enforced.
   */
  private int saleStatus;
  private String sendAdress;

  public String getCheckOut() {
    return checkOut;
  }

  public void setCheckOut(String checkOut) {
    this.checkOut = checkOut;
  }

  public List<AddSaleOrderClothingDTO> getClothingDTOList() {
    return clothingDTOList;
  }

  /**
   * The list reference itself is stored, so items added to the caller's list afterwards appear
   * here too; null is accepted.
   */
  public void setClothingDTOList(List<AddSaleOrderClothingDTO> clothingDTOList) {
    this.clothingDTOList = clothingDTOList;
  }

  public String getCsrCustomerId() {
    return csrCustomerId;
  }

  public void setCsrCustomerId(String csrCustomerId) {
    this.csrCustomerId = csrCustomerId;
  }

  public String getCsrCustomerName() {
    return csrCustomerName;
  }

  public void setCsrCustomerName(String csrCustomerName) {
    this.csrCustomerName = csrCustomerName;
  }

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public String getDebtReason() {
    return debtReason;
  }

  public void setDebtReason(String debtReason) {
    this.debtReason = debtReason;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public List<SaleOrderImageDTO> getImageDTOS() {
    return imageDTOS;
  }

  public void setImageDTOS(List<SaleOrderImageDTO> imageDTOS) {
    this.imageDTOS = imageDTOS;
  }

  public int getNotCount() {
    return notCount;
  }

  public void setNotCount(int notCount) {
    this.notCount = notCount;
  }

  public String getOrderDate() {
    return orderDate;
  }

  public void setOrderDate(String orderDate) {
    this.orderDate = orderDate;
  }

  public List<SaleOrderPayDTO> getPayDTOList() {
    return payDTOList;
  }

  public void setPayDTOList(List<SaleOrderPayDTO> payDTOList) {
    this.payDTOList = payDTOList;
  }

  public int getRealAmount() {
    return realAmount;
  }

  /**
   * The value is stored as given, with no check for negative amounts.
   */
  public void setRealAmount(int realAmount) {
    this.realAmount = realAmount;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public int getSaleStatus() {
    return saleStatus;
  }

  public void setSaleStatus(int saleStatus) {
    this.saleStatus = saleStatus;
  }

  public String getSendAdress() {
    return sendAdress;
  }

  public void setSendAdress(String sendAdress) {
    this.sendAdress = sendAdress;
  }

  /**
   * Every field is printed. checkOut is quoted because it is a String, and null fields print as
   * the text null, for example remark='null'.
   */
  @Override
  public String toString() {
    return "AddSaleorderInfoDTO{" +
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
