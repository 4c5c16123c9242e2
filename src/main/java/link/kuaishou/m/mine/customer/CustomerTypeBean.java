package link.kuaishou.m.mine.customer;

/**
 * A customer category (grade) as offered in the filters; an empty id means all.
 */
public class CustomerTypeBean {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
