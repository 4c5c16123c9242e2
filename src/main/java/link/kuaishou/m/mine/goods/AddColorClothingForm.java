/*
 * Carries a single colorImageClothingId value. create() and the chained setter build it in one
 * expression, and the field has no getter.
 */
package link.kuaishou.m.mine.goods;

public class AddColorClothingForm {


    public static AddColorClothingForm create(){
        return new AddColorClothingForm();
    }
    String colorImageClothingId;

    public AddColorClothingForm setColorImageClothingId(String colorImageClothingId) {
        this.colorImageClothingId = colorImageClothingId;
        return this;
    }
}
