package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * How much one shop picked (配货) of a goods, and in how many orders.
 */
public class StatisShopDisClothingDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shopName;
    private int disQty;
    private int disCount;

    public String getShopName() {
        return shopName;
    }

    public int getDisQty() {
        return disQty;
    }

    public int getDisCount() {
        return disCount;
    }
}
