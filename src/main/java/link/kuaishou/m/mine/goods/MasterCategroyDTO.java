/*
 * Serializable, settable record of one customer category: its id, its name and a price kept as
 * text.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

public class MasterCategroyDTO implements Serializable {

    /**
     * price : 12
     * csrCustomerCategoryId : 268
     */

    private static final long serialVersionUID = 1L;
    private String csrCustomerCategoryId;
    private String csrCustomerCategoryName;
    private String price;

    /**
     * Only price maps null to an empty string, so the id and name getters can return null.
     */
    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCsrCustomerCategoryId() {
        return csrCustomerCategoryId;
    }

    public void setCsrCustomerCategoryId(String csrCustomerCategoryId) {
        this.csrCustomerCategoryId = csrCustomerCategoryId;
    }

    public String getCsrCustomerCategoryName() {
        return csrCustomerCategoryName;
    }

    public void setCsrCustomerCategoryName(String csrCustomerCategoryName) {
        this.csrCustomerCategoryName = csrCustomerCategoryName;
    }

    /**
     * Prints the raw price field without quotes, so a null price shows as price=null even though
     * getPrice would give an empty string.
     */
    @Override
    public String toString() {
        return "MasterCategroyDTO{" +
                "csrCustomerCategoryId='" + csrCustomerCategoryId + '\'' +
                ", csrCustomerCategoryName='" + csrCustomerCategoryName + '\'' +
                ", price=" + price +
                '}';
    }
}
