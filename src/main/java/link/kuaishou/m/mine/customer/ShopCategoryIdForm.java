/*
 * Carries a single category id, built by chaining, for example
 * ShopCategoryIdForm.create().setCategoryId(id), where the setter returns the same form.
 */
package link.kuaishou.m.mine.customer;

public class ShopCategoryIdForm {
    String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public ShopCategoryIdForm setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public static ShopCategoryIdForm create() {
        return new ShopCategoryIdForm();
    }
}
