package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * How much of one SKU of a goods one shop still owes, and in how many orders.
 */
public class StatisDifShopSkuDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shopName;
    private String colorName;
    private String sizeName;
    private int difQty;
    private int difCount;

    public String getShopName() {
        return shopName;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getDifQty() {
        return difQty;
    }

    public int getDifCount() {
        return difCount;
    }
}
