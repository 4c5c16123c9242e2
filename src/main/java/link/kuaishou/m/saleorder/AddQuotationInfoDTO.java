/*
 * Collects the values for a quotation: customer id, name and mobile, category, a quotation date
 * string, a remark, images and AddQuotationClothingDTO lines. The fields are package-private with
 * no getters, so only same-package code reads them directly. Setters store values unchecked and
 * return this for chaining from create(), except setImageDTOList.
 */
package link.kuaishou.m.saleorder;

import java.util.List;

public class AddQuotationInfoDTO {

    String categoryId;

    /**
     * Each line carries its prices as strings, so any arithmetic on them requires parsing first.
     */
    List<AddQuotationClothingDTO> clothingDTOList;

    String csrCustomerId;

    String csrCustomerMobile;

    String csrCustomerName;

    String customerId;

    List<SaleOrderImageDTO> imageDTOList;

    Integer newName;

    /**
     * The date is stored as an unvalidated string.
     */
    String quotationDate;

    String remark;

    /**
     * This returns void, so it cannot follow other setters in a chain and must be a separate
     * statement.
     */
    public void setImageDTOList(List<SaleOrderImageDTO> imageDTOList) {
        this.imageDTOList = imageDTOList;
    }

    public AddQuotationInfoDTO setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public AddQuotationInfoDTO setClothingDTOList(List<AddQuotationClothingDTO> clothingDTOList) {
        this.clothingDTOList = clothingDTOList;
        return this;
    }

    public AddQuotationInfoDTO setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public AddQuotationInfoDTO setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
        return this;
    }

    public AddQuotationInfoDTO setCsrCustomerName(String csrCustomerName) {
        this.csrCustomerName = csrCustomerName;
        return this;
    }

    public AddQuotationInfoDTO setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public AddQuotationInfoDTO setNewName(Integer newName) {
        this.newName = newName;
        return this;
    }

    public AddQuotationInfoDTO setQuotationDate(String quotationDate) {
        this.quotationDate = quotationDate;
        return this;
    }

    public AddQuotationInfoDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public static AddQuotationInfoDTO create() {
        return new AddQuotationInfoDTO();
    }

}
