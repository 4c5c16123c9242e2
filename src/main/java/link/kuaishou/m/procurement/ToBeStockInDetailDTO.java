/*
 * Holds one bill waiting to be stocked in, every value read only through a getter. It keeps id and
 * number pairs for four kinds of source bill side by side, and no field says which kind applies,
 * so that can only be told by which pair is filled. The goods lines reuse the sale order package's
 * stock-out line type.
 */
package link.kuaishou.m.procurement;

import java.util.List;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;

/**
 * A bill waiting to be stocked in: the bill it comes from (a transfer, return, sale or
 * purchase), the other party, the receiving warehouse and the goods still to come in.
 */
public class ToBeStockInDetailDTO {
    private String allotId;
    private String allotNo;
    private String backId;
    private String backNo;
    private String orderId;
    private String orderNo;
    private String purchaseId;
    private String purchaseNo;
    private String csrCustomerName;
    private String supplyName;
    private int chooseDept; // 1 可选仓库
    private String createName;
    private String deptId;
    private String deptName;
    /**
     * Total still to come in, stored as given rather than summed from
     * toBeStockOutClothingInfoDTOList.
     */
    private int tobeTotalQty;
    private String remark;
    /**
     * Null when absent, and the getter hands back this same list rather than a copy.
     */
    private List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList;

    public String getAllotId() {
        return allotId;
    }

    public String getAllotNo() {
        return allotNo;
    }

    public String getBackId() {
        return backId;
    }

    public String getBackNo() {
        return backNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseNo() {
        return purchaseNo;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public int getChooseDept() {
        return chooseDept;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getTobeTotalQty() {
        return tobeTotalQty;
    }

    public String getRemark() {
        return remark;
    }

    public List<ToBeStockOutClothingInfoDTO> getToBeStockOutClothingInfoDTOList() {
        return toBeStockOutClothingInfoDTOList;
    }
}
