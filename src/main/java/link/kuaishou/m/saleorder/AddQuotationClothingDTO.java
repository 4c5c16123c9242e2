/*
 * Describes one priced clothing entry for quotations and pushes: id, number and three prices. All
 * fields are package-private Strings, so a price such as "12.50" is stored unparsed, and every
 * setter returns this for chaining from create().
 */
package link.kuaishou.m.saleorder;

public class AddQuotationClothingDTO {

    String clothingId;

    String clothingNo;

    String oldPrice;

    String orgPrice;

    String price;

    public AddQuotationClothingDTO setClothingId(String clothingId) {
        this.clothingId = clothingId;
        return this;
    }

    public AddQuotationClothingDTO setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
        return this;
    }

    public AddQuotationClothingDTO setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
        return this;
    }

    public AddQuotationClothingDTO setOrgPrice(String orgPrice) {
        this.orgPrice = orgPrice;
        return this;
    }

    public AddQuotationClothingDTO setPrice(String price) {
        this.price = price;
        return this;
    }

    public static AddQuotationClothingDTO create() {
        return new AddQuotationClothingDTO();
    }

}
