/*
 * Collects one stock allotment between an out department and an in department, together with its
 * item lines in allotStockDetailDTOList. Callers start from create() and chain the setters, each
 * of which returns this except setOutStatus. The class has no getters, so its state is only
 * written here.
 */
package link.kuaishou.m.mine.stock;

import java.util.List;

public class AddAllotDTO {
    private String allotId;
    String allotDate;
    private String csrCustomerId;
    private String shopId;
    /**
     * allotType and outStatus are Integer and stay null when unset, while allotStatus is an int
     * and reads 0.
     */
    private Integer allotType;
    int allotStatus;
    String inDeptId;
    String outDeptId;
    private Integer outStatus;
    String remark;
    List<AllotStockDetailDTO> allotStockDetailDTOList;

    public AddAllotDTO setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public AddAllotDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public AddAllotDTO setAllotType(Integer allotType) {
        this.allotType = allotType;
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain and has to be called as its own
     * statement on the built object.
     */
    public void setOutStatus(Integer outStatus) {
        this.outStatus = outStatus;
    }

    public AddAllotDTO setAllotId(String allotId) {
        this.allotId = allotId;
        return this;
    }

    public AddAllotDTO setAllotDate(String allotDate) {
        this.allotDate = allotDate;
        return this;
    }

    public AddAllotDTO setAllotStatus(int allotStatus) {
        this.allotStatus = allotStatus;
        return this;
    }

    public AddAllotDTO setInDeptId(String inDeptId) {
        this.inDeptId = inDeptId;
        return this;
    }

    public AddAllotDTO setOutDeptId(String outDeptId) {
        this.outDeptId = outDeptId;
        return this;
    }

    public AddAllotDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through this object.
     */
    public AddAllotDTO setAllotStockDetailDTOList(List<AllotStockDetailDTO> allotStockDetailDTOList) {
        this.allotStockDetailDTOList = allotStockDetailDTOList;
        return this;
    }

    public static AddAllotDTO create() {
        return new AddAllotDTO();
    }
}
