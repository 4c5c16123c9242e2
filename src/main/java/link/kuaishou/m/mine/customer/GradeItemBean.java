package link.kuaishou.m.mine.customer;

import java.io.Serializable;

/**
 * One customer grade of a shop: id, name and sort index.
 */
public class GradeItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String categoryId;
    private String categoryName;
    private int categoryIndex;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }
}
