/*
 * Holds a category id, name and index, with setters that return this so a value can be built in
 * one chain, e.g. create().setCategoryId(id).setCategoryName(name).setCategoryIndex(2).
 */
package link.kuaishou.m.mine.customer;

public class ModifyShopCategoryDTO {
    /**
     * Package-private, so classes in this package can read and write them without the setters.
     */
    String categoryId;
    String categoryName;
    int categoryIndex;

    public String getCategoryId() {
        return categoryId;
    }

    public ModifyShopCategoryDTO setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ModifyShopCategoryDTO setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public ModifyShopCategoryDTO setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
        return this;
    }

    public static ModifyShopCategoryDTO create() {
        return new ModifyShopCategoryDTO();
    }
}
