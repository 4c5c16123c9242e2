/*
 * Carries one complete stock check order: header values for who made the check, when, in which
 * warehouse, its cancellation and remark, and a list of StockCheckShowDetailDTO items, each with
 * its own detail rows. Values go in and out through accessors with no calculation. lossQty,
 * profitQty, checkQty and clothingNum are whatever was stored, not totals worked out from the
 * items.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * Fields from imageUrl through deptName have only getters, so as far as this class goes they keep
 * their defaults of 0 or null. cancelStatus and every field after it have setters as well.
 */
public class StockCheckSingleDTO implements Serializable {
    //    保存图片地址
    private String imageUrl;
    //    保存亏损数量
    private int lossQty;
    //    保存盈利数量
    private int profitQty;
    //    服饰数量
    private int clothingNum;
    private int checkType;
    //    作废时间
    private String cancelDate;
    //    作废人
    private String cancelName;
    //    仓库类型
    private int deptType;
    //    仓库id
    private String deptId;
    //    仓库名称
    private String deptName;
    //作废状态
    private int cancelStatus;
    //校订时间
    private String createDate;
    //校订员
    private String createName;
    //校订单id
    private String checkId;
    //校订单号
    private String checkNo;
    //校订数量
    private int checkQty;
    //备注
    private String remark;
    //校订明细集合
    private List<StockCheckShowDetailDTO> stockCheckShowDetailDTOList;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLossQty() {
        return lossQty;
    }

    public int getProfitQty() {
        return profitQty;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getCancelName() {
        return cancelName;
    }

    public int getDeptType() {
        return deptType;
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

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public int getCheckQty() {
        return checkQty;
    }

    public void setCheckQty(int checkQty) {
        this.checkQty = checkQty;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The item list is returned by reference, so editing it through this getter changes the order
     * held here.
     */
    public List<StockCheckShowDetailDTO> getStockCheckShowDetailDTOList() {
        return stockCheckShowDetailDTOList;
    }

    public void setStockCheckShowDetailDTOList(List<StockCheckShowDetailDTO> stockCheckShowDetailDTOList) {
        this.stockCheckShowDetailDTOList = stockCheckShowDetailDTOList;
    }

    /**
     * Includes the nested list through each item's own toString, so item names, numbers, images
     * and detail rows appear. The header's image, loss, profit, type and warehouse fields are left
     * out.
     */
    @Override
    public String toString() {
        return "StockCheckSingleDTO{" +
                "cancelStatus=" + cancelStatus +
                ", checkId='" + checkId + '\'' +
                ", checkNo='" + checkNo + '\'' +
                ", checkQty=" + checkQty +
                ", createDate='" + createDate + '\'' +
                ", createName='" + createName + '\'' +
                ", remark='" + remark + '\'' +
                ", stockCheckShowDetailDTOList=" + stockCheckShowDetailDTOList +
                '}';
    }
}
