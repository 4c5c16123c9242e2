/*
 * Represents one row of a stock check list: check id and number, creation date, counted, loss and
 * profit quantities, customer name, warehouse and status. Only checkId, checkNo, checkQty and
 * createDate have setters. The other fields have only getters, so no method here assigns them.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

public class StockCheckPageDTO implements Serializable {
    /**
     * lossQty, profitQty and checkQty are stored side by side; no method here computes one from
     * the others.
     */
    private int lossQty;
    //校订数量
    private int checkQty;
    private String createDate;
    private String checkNo;
    private String checkId;
    private String customerName;

    private String deptId;
    private String deptName;//出库仓库
    private int checkStatus;//出库状态
    private int profitQty;

    public String getCustomerName() {
        return customerName;

    }

    public int getLossQty() {
        return lossQty;
    }

    public int getProfitQty() {
        return profitQty;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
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


    /**
     * Prints just the four fields that have setters, so loss, profit, warehouse, status and
     * customer values never appear in this text.
     */
    @Override
    public String toString() {
        return "StockCheckPageDTO{" +
                "checkId='" + checkId + '\'' +
                ", checkNo='" + checkNo + '\'' +
                ", checkQty=" + checkQty +
                ", createDate='" + createDate + '\'' +
                '}';
    }

}
