/*
 * Describes a shop category to be created: shop id, name, index and status. Each setter returns
 * this so calls can chain after create(), and each field also has a plain getter. The two int
 * fields read 0 until set.
 */
package link.kuaishou.m.mine.customer;

public class AddShopCategoryDTO {

    String shopId;
    String categoryName;
    /**
     * Neither int is range-checked; any value passed to its setter is stored.
     */
    int categoryIndex;
    int categoryStatus;

    public AddShopCategoryDTO() {
    }

    public String getShopId() {
        return shopId;
    }

    public AddShopCategoryDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public AddShopCategoryDTO setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public int getCategoryStatus() {
        return categoryStatus;
    }

    public AddShopCategoryDTO setCategoryStatus(int categoryStatus) {
        this.categoryStatus = categoryStatus;
        return this;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public AddShopCategoryDTO setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
        return this;
    }

    public static AddShopCategoryDTO create() {
        return new AddShopCategoryDTO();
    }
}
