/*
 * One entry in a garment's cutting stock history: bill number, date, operation type, process,
 * customer, the quantity for this stage, a jump type and id, the colour-and-size
 * CutStockSeqSkuDetailDTO breakdown, a flag for extra remarks, and an optional SkuColorSizeNum.
 * Only the flag and the SkuColorSizeNum can be set. Everything else is read through getters.
 */
package link.kuaishou.m.statis.factory;

import java.util.List;

import link.kuaishou.m.mine.goods.SkuColorSizeNum;

public class CutStockSeqPageDTO {
    String billNo;
    /***
     * 	日期
     * */
    String billDate;
    /***
     * 	操作类型
     * */
    String billType;
    String processName;
    String processId;
    String customerName;
    String customerId;
    /**
     * 本阶段数量
     */
    int qty;
    //1-打开订单  2-外发
    int jumpType;
    String jumpId;
    //颜色尺码
    List<CutStockSeqSkuDetailDTO> skuDetailDTOList;
    /**
     * The accessors isMoreItem and setMoreItem follow bean naming for a boolean property called
     * moreItem, so tools that go through the accessors see moreItem while tools that read fields
     * see isMoreItem.
     */
    boolean isMoreItem;//是否有备注

    SkuColorSizeNum skuColorSizeNum;

    public SkuColorSizeNum getSkuColorSizeNum() {
        return skuColorSizeNum;
    }

    public void setSkuColorSizeNum(SkuColorSizeNum skuColorSizeNum) {
        this.skuColorSizeNum = skuColorSizeNum;
    }

    public boolean isMoreItem() {
        return isMoreItem;
    }

    public void setMoreItem(boolean moreItem) {
        isMoreItem = moreItem;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Returns null when no breakdown is set, so callers must check before looping.
     */
    public List<CutStockSeqSkuDetailDTO> getSkuDetailDTOList() {
        return skuDetailDTOList;
    }
}
