/*
 * Holds one stock-in request: header fields, a list of AddStockInDetailDTO lines and images. No
 * field has a getter. setDeptId, setInDate, setPurchaseId, setRemark, setInType and
 * setDetailDTOList return this for chaining, while the image, orderId, backId and allotId setters
 * return void and need their own statements.
 */
package link.kuaishou.m.procurement;

import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderImageDTO;

public class AddStockInDTO {
    /**
     * These fields are package-private, so other classes in this package can read them directly.
     */
    String backId;
    String inDate;
    String purchaseId;
    String remark;
    String deptId;
    String orderId;
    /**
     * An int, so it reads 0 until setInType is called.
     */
    int inType;
    String allotId;
    List<AddStockInDetailDTO> detailDTOList;
    private List<SaleOrderImageDTO> imageDTOList;

    public void setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public void setAllotId(String allotId) {
        this.allotId = allotId;
    }

    public AddStockInDTO setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddStockInDTO setInDate(String inDate) {
        this.inDate = inDate;
        return this;
    }

    public AddStockInDTO setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    public AddStockInDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public AddStockInDTO setInType(int inType) {
        this.inType = inType;
        return this;
    }

    public AddStockInDTO setDetailDTOList(List<AddStockInDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
        return this;
    }

    public static AddStockInDTO create() {
        return new AddStockInDTO();
    }
}
