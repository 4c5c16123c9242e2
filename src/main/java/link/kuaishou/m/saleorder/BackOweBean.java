/*
 * Read-only holder of a SKU id and an int quantity; with no setters, the fields read as null and 0
 * unless filled by reflective access or code in the same package.
 */
package link.kuaishou.m.saleorder;

public class BackOweBean {
    String skuId;
    int resetQty;

    public String getSkuId() {
        return skuId;
    }

    public int getResetQty() {
        return resetQty;
    }
}
