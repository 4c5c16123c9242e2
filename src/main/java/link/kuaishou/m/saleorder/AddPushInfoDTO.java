/*
 * Collects the values for a push entry: customer id, name and mobile, category, a push date
 * string, a remark, images and AddQuotationClothingDTO lines. The fields are package-private with
 * no getters, so only same-package code reads them directly. Every setter except setImageDTOList
 * returns this for chaining from create().
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class AddPushInfoDTO {

    String categoryId;

    /**
     * This uses the quotation line type, whose prices are strings, rather than the
     * AddSaleOrderClothingDTO used by sale orders.
     */
    List<AddQuotationClothingDTO> clothingDTOList;

    String csrCustomerId;

    String csrCustomerMobile;

    String csrCustomerName;

    String customerId;

    List<SaleOrderImageDTO> imageDTOList;

    Integer newName;

    /**
     * The date is kept as a plain string, and no format is checked here.
     */
    String pushDate;

    String remark;

    /**
     * This returns void, so it is called apart from the chain: AddPushInfoDTO p =
     * AddPushInfoDTO.create().setRemark("r"); p.setImageDTOList(images);
     */
    public void setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    public AddPushInfoDTO setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public AddPushInfoDTO setClothingDTOList(List<AddQuotationClothingDTO> clothingDTOList) {
        this.clothingDTOList = clothingDTOList;
        return this;
    }

    public AddPushInfoDTO setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public AddPushInfoDTO setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
        return this;
    }

    public AddPushInfoDTO setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
        return this;
    }

    public AddPushInfoDTO setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public AddPushInfoDTO setNewName(Integer newName) {
        this.newName = newName;
        return this;
    }

    public AddPushInfoDTO setPushDate(String pushDate) {
        this.pushDate = pushDate;
        return this;
    }

    public AddPushInfoDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public static AddPushInfoDTO create() {
        return new AddPushInfoDTO();
    }

}
