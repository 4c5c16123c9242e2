/*
 * Gathers a stock-in record for a department: in and out dates, a remark, its detail lines and
 * attached images, whose type comes from the saleorder package. It is built with create() and
 * chained setters.
 */
package link.kuaishou.m.mine.stock;

import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderImageDTO;

public class AddStockInDTO {
    String inDate;
    String deptId;
    String outDate;
    String remark;
    List<AddStockInDetailDTO> detailDTOList;
    private List<SaleOrderImageDTO> imageDTOList;


    /**
     * Unlike the other setters it returns void, so it cannot be chained after create() and must be
     * called on its own.
     */
    public void setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    public AddStockInDTO setOutDate(String outDate) {
        this.outDate = outDate;
        return this;
    }

    public AddStockInDTO setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddStockInDTO setDetailDTOList(List<AddStockInDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
        return this;
    }

    public AddStockInDTO setInDate(String inDate) {
        this.inDate = inDate;
        return this;
    }

    public AddStockInDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public static AddStockInDTO create() {
        return new AddStockInDTO();
    }
}
