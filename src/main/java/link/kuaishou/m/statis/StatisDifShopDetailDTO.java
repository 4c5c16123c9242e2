package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * How much of a goods one shop still owes, and in how many orders.
 */
public class StatisDifShopDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shopName;
    private int difQty;
    private int difCount;

    public String getShopName() {
        return shopName;
    }

    public int getDifQty() {
        return difQty;
    }

    public int getDifCount() {
        return difCount;
    }
}
