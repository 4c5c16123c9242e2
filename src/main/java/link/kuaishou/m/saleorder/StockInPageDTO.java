/*
 * Read-only row of the stock-in list, exposed through getters only, so every value is the one the
 * row was filled with.
 */
package link.kuaishou.m.saleorder;

/**
 * A row of the stock-in list (inType 1 = from a supplier).
 */
public class StockInPageDTO {
    private String inId;
    private String inNo;
    private String inDate;
    private String refName; // 往来单位
    /**
     * inQty and clothingNum are plain ints that default to 0 when absent.
     */
    private int inQty;
    private int clothingNum;
    private String createName;
    /**
     * inType is an int code; only 1 is given a meaning on this class, so branch on other values
     * with care.
     */
    private int inType;
    private String remark;

    public String getInId() {
        return inId;
    }

    public String getInNo() {
        return inNo;
    }

    public String getInDate() {
        return inDate;
    }

    public String getRefName() {
        return refName;
    }

    public int getInQty() {
        return inQty;
    }

    public int getClothingNum() {
        return clothingNum;
    }

    public String getCreateName() {
        return createName;
    }

    public int getInType() {
        return inType;
    }

    public String getRemark() {
        return remark;
    }
}
