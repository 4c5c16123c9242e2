/*
 * Holds one stock transfer for display: header fields, state flags, counts still pending and the
 * goods lines. Every field is read only through a getter, and the class has no setters or logic,
 * so all values are filled in from outside its own methods. The state flags are plain ints, such
 * as cancelStatus and the out and in inspection types, so callers compare them against the codes
 * they expect.
 */
package link.kuaishou.m.mine.stock;

import java.util.List;

/**
 * One stock transfer (调拨单) with its goods: the warehouses it moves between, its state
 * (cancelled, still to go out / come in) and the goods lines.
 */
public class AllotStockSingleDTO {
    private String allotId;
    private String allotNo;
    private String allotDate;
    private int allotType;
    private String createName;
    private String outDeptId;
    private String outDeptName;
    private String inDeptId;
    private String inDeptName;
    private String shopName;
    private String csrCustomerName;
    private String remark;
    /**
     * Raw out-bound state code; this class does not decode its values.
     */
    private int outStatus;
    private int outType; // 1 调出验货
    private int inType; // 1 调入验货
    /**
     * The pending counts are stored as given and are not derived from the goods lines, so nothing
     * here keeps them in step with getAllotShowDetailDTOList.
     */
    private int tobeOutQty; // 待出库数量
    private int tobeInQty; // 待入库数量
    private int cancelStatus; // 1 已撤销
    private String cancelName;
    private String cancelDate;
    /**
     * Has no initializer, so it stays null when no lines were filled in; callers should check
     * before looping.
     */
    private List<GetAllotShowDetailDTO> getAllotShowDetailDTOList;

    public String getAllotId() {
        return allotId;
    }

    public String getAllotNo() {
        return allotNo;
    }

    public String getAllotDate() {
        return allotDate;
    }

    public int getAllotType() {
        return allotType;
    }

    public String getCreateName() {
        return createName;
    }

    public String getOutDeptId() {
        return outDeptId;
    }

    public String getOutDeptName() {
        return outDeptName;
    }

    public String getInDeptId() {
        return inDeptId;
    }

    public String getInDeptName() {
        return inDeptName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public String getRemark() {
        return remark;
    }

    public int getOutStatus() {
        return outStatus;
    }

    public int getOutType() {
        return outType;
    }

    public int getInType() {
        return inType;
    }

    public int getTobeOutQty() {
        return tobeOutQty;
    }

    public int getTobeInQty() {
        return tobeInQty;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public String getCancelName() {
        return cancelName;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this
     * transfer's lines too.
     */
    public List<GetAllotShowDetailDTO> getGetAllotShowDetailDTOList() {
        return getAllotShowDetailDTOList;
    }
}
