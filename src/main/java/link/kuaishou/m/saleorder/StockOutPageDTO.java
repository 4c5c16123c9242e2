/*
 * Carries one stock-out bill row for a list screen: plain fields read through getters, a nested
 * list of per-style details, and two selection flags the screen can toggle. Each getter returns
 * its field as stored, and no method derives one value from another. The type is Serializable, so
 * serializing an instance also writes the nested list, whose elements must then be Serializable as
 * well.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * Many fields, such as billNo, outStatus, debt and leaveMsg, have a getter but no setter. They can
 * be filled only by code that writes fields directly, for example reflection-based mapping. Left
 * unfilled, strings read as null and ints as 0, and that 0 cannot be told apart from a real zero
 * status or quantity.
 */
public class StockOutPageDTO implements Serializable {
    /**
     * 发货日期
     */
    private String sendDate;

    /**
     * 物流信息
     */
    private String deliveryName;

    /**
     * 出库单编号
     */
    private String billNo;
    /**
     * 出库单ID
     */
    private String billId;
    /**
     * 出库单类型
     */
    private int billType;
    /**
     * 下单日期
     */
    private String billDate;
    /**
     * 出库状态
     */
    private int outStatus;
    /**
     * 下单总数量
     */
    private int billQty;
    /**
     * 剩余未分配数量
     */
    private int debt;
    /**
     * 单据类型
     */
    private int outType;
    /**
     * 款式列表
     */
    List<SendBillClothingDetailDTO> clothingDetailDTOList;
    private String refName;
    private int clothingNum;
    /**
     * 绑定物流单位
     */
    private String sendName;

    private String customerName;

    private String csrCustomer;
    private String outDate;
    private String outId;
    private String outNo;
    private int outQty;
    private String saleOrderNo;
    private int outStyleQty;
    private int sendStatus;
    private String remark;
    private int detailPrintCount;
    private String orderId;
    private String outAdress;
    private int outerPrintCount;
    private String payRemark;
    private String sendRemark;
    /**
     * Package-private, like clothingDetailDTOList above, so classes in this package can read or
     * assign it directly without going through isCheck and setCheck.
     */
    boolean isCheck;
    private int tbdPrintNum; // 待打印列表的打印次数
    private int printCount; // 出库单列表的打印次数


    /**
     * In Java a boolean field and a method may share the name isCheck; together with setCheck
     * below this forms a bean property named check, while the field itself keeps the name isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private String leaveMsg;

    /**
     * Package-private like isCheck; isMore and setMore below expose it as a bean property named
     * more.
     */
    boolean isMore;


    /**
     * tbdPrintNum and printCount are independent counters; setting one never changes the other,
     * detailPrintCount or outerPrintCount.
     */
    public void setTbdPrintNum(int tbdPrintNum) {
        this.tbdPrintNum = tbdPrintNum;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getTbdPrintNum() {
        return tbdPrintNum;
    }

    public int getPrintCount() {
        return printCount;
    }

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillId() {
        return billId;
    }

    public int getBillType() {
        return billType;
    }

    public String getBillDate() {
        return billDate;
    }

    public int getOutStatus() {
        return outStatus;
    }

    public int getBillQty() {
        return billQty;
    }

    public int getDebt() {
        return debt;
    }

    public int getOutType() {
        return outType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object; it is null when never assigned.
     */
    public List<SendBillClothingDetailDTO> getClothingDetailDTOList() {
        return clothingDetailDTOList;
    }

    public String getRefName() {
        return refName;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public String getSendName() {
        return sendName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


    public int getOutStyleQty() {
        return outStyleQty;
    }

    public void setOutStyleQty(int outStyleQty) {
        this.outStyleQty = outStyleQty;
    }

    public String getCsrCustomer() {
        return csrCustomer;
    }

    public void setCsrCustomer(String csrCustomer) {
        this.csrCustomer = csrCustomer;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }

    public String getSaleOrderNo() {
        return saleOrderNo;
    }

    public void setSaleOrderNo(String saleOrderNo) {
        this.saleOrderNo = saleOrderNo;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDetailPrintCount() {
        return detailPrintCount;
    }

    public void setDetailPrintCount(int detailPrintCount) {
        this.detailPrintCount = detailPrintCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutAdress() {
        return outAdress;
    }

    public void setOutAdress(String adress) {
        this.outAdress = adress;
    }

    public int getOuterPrintCount() {
        return outerPrintCount;
    }

    public void setOuterPrintCount(int outerPrintCount) {
        this.outerPrintCount = outerPrintCount;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public String getSendRemark() {
        return sendRemark;
    }

    public void setSendRemark(String sendRemark) {
        this.sendRemark = sendRemark;
    }

    @Override
    public String toString() {
        // Prints sixteen fields only. The bill fields, sendDate, deliveryName, sendName, refName,
        // clothingNum, the nested list, both flags, leaveMsg, tbdPrintNum and printCount are left
        // out, so log lines built from it never show them.
        return "StockOutPageDTO{" +
                "csrCustomer='" + csrCustomer + '\'' +
                ", outDate='" + outDate + '\'' +
                ", outId='" + outId + '\'' +
                ", outNo='" + outNo + '\'' +
                ", outQty=" + outQty +
                ", saleOrderNo='" + saleOrderNo + '\'' +
                ", customerName='" + customerName + '\'' +
                ", outStyleQty=" + outStyleQty +
                ", sendStatus=" + sendStatus +
                ", remark='" + remark + '\'' +
                ", detailPrintCount=" + detailPrintCount +
                ", orderId='" + orderId + '\'' +
                ", outAdress='" + outAdress + '\'' +
                ", outerPrintCount=" + outerPrintCount +
                ", payRemark='" + payRemark + '\'' +
                ", sendRemark='" + sendRemark + '\'' +
                '}';
    }
}
