package link.kuaishou.m.home;

/**
 * One row of the home sales table: the shop or salesman name, quantity and amount (text).
 */
public class HomeSaleItemData {
    private String itemName;
    private String saleQty;
    private String saleAmount;

    public String getItemName() {
        return itemName;
    }

    public String getSaleQty() {
        return saleQty;
    }

    public String getSaleAmount() {
        return saleAmount;
    }
}
