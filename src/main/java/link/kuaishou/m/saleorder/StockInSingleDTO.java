/*
 * Carries one stock-in order: its id and number, dates, entering person, warehouse, type,
 * quantity, cancellation and remark, plus references to a purchase order, a stock-back order, an
 * allot order and a generic referenced bill. It also holds an image list and a list of
 * StockInShowDetailDTO items, each with its own StockInDetailDTO rows, which gives a header, item
 * and detail tree. Accessors only store and return values; nothing here checks which reference
 * matches which inType.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * Only cancelStatus, createDate, createName, inDate, inId, inNo, inQty, remark and the item list
 * have setters. The purchase, back, allot and referenced-bill ids and numbers, the warehouse,
 * type, image and cancel fields are read-only in this class.
 */
public class StockInSingleDTO implements Serializable {
    //采购单主键
    private String purchaseId;
    //采购单编号
    private String purchaseNo;
    //创建时间
    private String createDate;
    //入库员
    private String createName;
    //入库单类型
    private int inType;
    //入库单id
    private String inId;
    //入库单号
    private String inNo;
    //入库数量
    private int inQty;
    //作废状态
    private int cancelStatus;
    //仓库id
    private String deptId;
    //仓库名称
    private String deptName;
    //退货单id
    private String backId;
    //退货单编号
    private String backNo;
    //调拨单id
    private String allotId;
    //调拨单编号
    private String allotNo;


    //入库时间
    private String inDate;
    //备注
    private String remark;
    /**
     * Has no setter and no initial value, so getImageDTOList() returns null unless the field is
     * filled outside these methods.
     */
    private List<SaleOrderImageDTO> imageDTOList;

    public List<SaleOrderImageDTO> getImageDTOList() {
        return imageDTOList;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getCancelName() {
        return cancelName;
    }

    /**
     * Returns an int, so an unset warehouse type reads 0 rather than null.
     */
    public int getDeptType() {
        return deptType;
    }

    //入库明细集合
    private List<StockInShowDetailDTO> stockInShowDetailDTOList;
    //作废时间
    private String cancelDate;
    //作废人
    private String cancelName;
    //仓库类型
    private int deptType;

    //关联单号
    private String refBillNo;
    //关联单id
    private String refBillId;

    /**
     * The generic referenced bill is kept separately from the purchase, back and allot pairs; none
     * of these fields is derived from another.
     */
    public String getRefBillNo() {
        return refBillNo;
    }

    public String getRefBillId() {
        return refBillId;
    }

    public String getBackId() {
        return backId;
    }

    public String getBackNo() {
        return backNo;
    }

    public String getAllotId() {
        return allotId;
    }

    public String getAllotNo() {
        return allotNo;
    }

    public int getInType() {
        return inType;
    }

    public String getPurchaseNo() {
        return purchaseNo;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getInId() {
        return inId;
    }

    public void setInId(String inId) {
        this.inId = inId;
    }

    public String getInNo() {
        return inNo;
    }

    public void setInNo(String inNo) {
        this.inNo = inNo;
    }

    public int getInQty() {
        return inQty;
    }

    public void setInQty(int inQty) {
        this.inQty = inQty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<StockInShowDetailDTO> getStockInShowDetailDTOList() {
        return stockInShowDetailDTOList;
    }

    public void setStockInShowDetailDTOList(List<StockInShowDetailDTO> stockInShowDetailDTOList) {
        this.stockInShowDetailDTOList = stockInShowDetailDTOList;
    }

    /**
     * Prints the header's own id, number, dates, quantity, status and remark, plus the items
     * through their toString. The referenced-bill ids, warehouse, type and images are left out.
     */
    @Override
    public String toString() {
        return "StockInSingleDTO{" +
                "cancelStatus=" + cancelStatus +
                ", createDate='" + createDate + '\'' +
                ", createName='" + createName + '\'' +
                ", inDate='" + inDate + '\'' +
                ", inId='" + inId + '\'' +
                ", inNo='" + inNo + '\'' +
                ", inQty=" + inQty +
                ", remark='" + remark + '\'' +
                ", stockInShowDetailDTOList=" + stockInShowDetailDTOList +
                '}';
    }
}
