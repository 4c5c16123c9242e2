/*
 * Holds one SKU code string, read-only through its getter.
 */
package link.kuaishou.m.statis;

/**
 * 预览 sku CODE
 */
public class PreSkuCodeDTO {
    String skuCode;

    public String getSkuCode() {
        return skuCode;
    }
}
