/*
 * Describes one distribution order in a list: customer name, debt, quantities, date, ids, status,
 * remarks, address, a pin-to-top flag and the clothing lines behind it. Most fields are private
 * with getter and setter pairs. billType, isMore, clothingDetailDTOList and shotNo are
 * package-private, and shotNo and leaveMsg have only getters. The same type serves as the row type
 * of the page in DisSaleOrderDTO and as the single order inside DisSaleOrderSingleDTO.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class DisSaleOrderPageDTO implements Serializable {

    private String csrCustomerName;
    /**
     * Debt is kept as an int, so it holds whole numbers only, and it is 0 until set.
     */
    private int debt;
    private int difQty;
    private int disQty;
    private String orderDate;
    private String orderId;
    private String orderNo;
    private int orderStatus;
    private String payRemark;
    private String remark;
    private String sendAdress;
    private String leaveMsg;
    /**
     * An int flag rather than a boolean; its setter accepts any int value.
     */
    private int setTop;//是否置顶
    private int totalQty;
    int billType;
    /**
     * The field is named isMore, but its accessors are isMore() and setMore(boolean). Code that
     * maps by field name therefore sees a different property name from code that maps by accessor
     * name.
     */
    boolean isMore;
    /**
     * Clothing lines of the order. The field is null until setClothingDetailDTOList runs, and that
     * setter stores the caller's list itself, so later changes to that list show through here.
     */
    List<DisBillClothingDetailDTO> clothingDetailDTOList;
    /**
     * Has a getter but no setter, so it is filled only by same-package code or by reflection.
     */
    String shotNo;//短单号

    /**
     * Only read access exists for leaveMsg; nothing in this class assigns it.
     */
    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public void setClothingDetailDTOList(List<DisBillClothingDetailDTO> clothingDetailDTOList) {
        this.clothingDetailDTOList = clothingDetailDTOList;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public int getBillType() {
        return billType;
    }

    public List<DisBillClothingDetailDTO> getClothingDetailDTOList() {
        return clothingDetailDTOList;
    }

    public String getShotNo() {
        return shotNo;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public void setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
    }

    public int getDebt() {
        return debt;
    }

    public void setDebt(int debt) {
        this.debt = debt;
    }

    public int getDifQty() {
        return difQty;
    }

    public void setDifQty(int difQty) {
        this.difQty = difQty;
    }

    public int getDisQty() {
        return disQty;
    }

    public void setDisQty(int disQty) {
        this.disQty = disQty;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendAdress() {
        return sendAdress;
    }

    public void setSendAdress(String sendAdress) {
        this.sendAdress = sendAdress;
    }

    public int getSetTop() {
        return setTop;
    }

    public void setSetTop(int setTop) {
        this.setTop = setTop;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    @Override
    public String toString() {
        // Prints the private fields only. billType, isMore, clothingDetailDTOList, shotNo and
        // leaveMsg do not appear, so those must be checked directly when debugging.
        return "DisSaleOrderPageDTO{" +
                "csrCustomerName='" + csrCustomerName + '\'' +
                ", debt=" + debt +
                ", difQty=" + difQty +
                ", disQty=" + disQty +
                ", orderDate='" + orderDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderStatus=" + orderStatus +
                ", payRemark='" + payRemark + '\'' +
                ", remark='" + remark + '\'' +
                ", sendAdress='" + sendAdress + '\'' +
                ", setTop=" + setTop +
                ", totalQty=" + totalQty +
                '}';
    }
}
