package link.kuaishou.m.saleorder;

import java.io.Serializable;

/**
 * One price category of a goods for a customer (currentCategory 1 = the customer's own).
 */
public class AllPriceDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String categoryName;
    private String categoryPrice;
    private int currentCategory;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPrice() {
        return categoryPrice;
    }

    public int getCurrentCategory() {
        return currentCategory;
    }
}
