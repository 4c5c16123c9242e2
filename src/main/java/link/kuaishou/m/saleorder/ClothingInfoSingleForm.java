/*
 * Fluent request form of eleven string fields. Each field has a setter that returns this, so a
 * request can be built in one chain starting at create(), for example
 * ClothingInfoSingleForm.create().setShopId(s).setScanCode(c). Only clothingNo, csrCustomerId and
 * clothingId have getters. Unset fields stay null, and no setter checks its argument or links
 * fields together, so csrCustomerId and csrCustomerName can be set to values that do not match
 * each other.
 */
package link.kuaishou.m.saleorder;

public class ClothingInfoSingleForm {
    private String categoryId;
    private String clothingId;
    private String clothingNo;
    private String csrCustomerId;
    private String csrCustomerName;
    private String deptId;
    private String orderId;
    private String otherSupplyId;
    private String scanCode;
    private String shopId;
    private String supplyId;

    /**
     * Set separately from setCsrCustomerId; neither setter updates the other field.
     */
    public ClothingInfoSingleForm setCsrCustomerName(String csrCustomerName){
        this.csrCustomerName = csrCustomerName;
        return this;
    }

    public ClothingInfoSingleForm setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public ClothingInfoSingleForm setOtherSupplyId(String otherSupplyId) {
        this.otherSupplyId = otherSupplyId;
        return this;
    }

    public ClothingInfoSingleForm setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    /**
     * Stored exactly as given; no trimming, decoding or lookup happens here.
     */
    public ClothingInfoSingleForm setScanCode(String scanCode) {
        this.scanCode = scanCode;
        return this;
    }

    public ClothingInfoSingleForm setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public ClothingInfoSingleForm setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    /**
     * Each call yields a separate empty form, with every field null.
     */
    public static ClothingInfoSingleForm create(){
        return new ClothingInfoSingleForm();
    }
    public String getClothingNo() {
        return clothingNo;
    }

    public ClothingInfoSingleForm setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public ClothingInfoSingleForm setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
        return this;
    }

    public String getClothingId() {
        return clothingId;
    }

    /**
     * Returns this like the other setters, so it can appear anywhere in a chain.
     */
    public ClothingInfoSingleForm setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public ClothingInfoSingleForm setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }
}
