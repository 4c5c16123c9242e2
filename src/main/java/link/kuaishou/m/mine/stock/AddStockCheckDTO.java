/*
 * Describes one stock check for a department, with its detail lines in detailDTOList and a remark.
 * It is built with create() and setters that each return this for chaining.
 */
package link.kuaishou.m.mine.stock;

import java.util.List;

public class AddStockCheckDTO {
    String deptId;
    String checkId;
    /**
     * Both Integer fields stay null when their setter is never called, where an int would read 0
     * instead.
     */
    Integer checkStatus;
    Integer checkStock;
    List<AddStockCheckDetailDTO> detailDTOList;
    String remark;

    public AddStockCheckDTO setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddStockCheckDTO setCheckId(String checkId) {
        this.checkId = checkId;
        return this;
    }

    public AddStockCheckDTO setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
        return this;
    }

    public AddStockCheckDTO setCheckStock(Integer checkStock) {
        this.checkStock = checkStock;
        return this;
    }

    public AddStockCheckDTO setDetailDTOList(List<AddStockCheckDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
        return this;
    }

    public AddStockCheckDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public static AddStockCheckDTO create() {
        return new AddStockCheckDTO();
    }
}
