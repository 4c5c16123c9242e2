/*
 * Form carrying one integer shop status; create and the chaining setter allow
 * ShopStatusForm.create().setShopStatus(1) in one expression.
 */
package link.kuaishou.m.mine.goods;

public class ShopStatusForm {
    public int getShopStatus() {
        return shopStatus;
    }

    int shopStatus;

    public ShopStatusForm setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
        return this;
    }

    public static ShopStatusForm create(){
        return new ShopStatusForm();
    }
}
