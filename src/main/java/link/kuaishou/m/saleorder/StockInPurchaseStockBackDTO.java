/*
 * Represents one source bill listed for stock-in: its id, number, date, quantity, amount, type,
 * status, item count, creator, remark and counterpart name. Unlike its sibling DTOs it does not
 * implement Serializable and does not override toString, so printing it shows the default class
 * name and hash.
 */
package link.kuaishou.m.saleorder;

public class StockInPurchaseStockBackDTO {
    //备注
    private String remark;
    //创建人
    private String createName;
    //入库类型
    private int inType;

    //单据金额
    private String billAmount;
    //单据时间
    private String billDate;
    //单据id
    private String billId;
    //单据编号
    private String billNo;
    //单据数量
    private int billQty;
    //入库状态
    private int inStatus;
    //单据类型
    private int billType;
    //服饰数量
    private int clothingNum;
    //供应商名称
    private String refName;

    /**
     * remark, createName and inType have only getters, so no method here assigns them; they read
     * null, null and 0.
     */
    public String getRemark() {
        return remark;
    }

    public String getCreateName() {
        return createName;
    }

    public int getInType() {
        return inType;
    }

    /**
     * The amount is kept as a String, so callers that add or compare amounts must parse it first.
     * Null or any other text stored here comes back unchanged.
     */
    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getBillQty() {
        return billQty;
    }

    public void setBillQty(int billQty) {
        this.billQty = billQty;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public void setClothingNum(int clothingNum) {
        this.clothingNum = clothingNum;
    }

    public int getInStatus() {
        return inStatus;
    }

    public void setInStatus(int inStatus) {
        this.inStatus = inStatus;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }
}
