/*
 * Holds one color's quantity per size as text and an OweAndReturnQty per size. They sit in two
 * separate insertion-ordered maps keyed by size, filled through setters that return this for
 * chaining.
 */
package link.kuaishou.m.print;

import java.util.LinkedHashMap;

import link.kuaishou.m.saleorder.OweAndReturnQty;

public class SaleColorBean {

    private String color;
    private LinkedHashMap<String, String> sizeMap = new LinkedHashMap<>();
    private LinkedHashMap<String, OweAndReturnQty> oweReturnMap = new LinkedHashMap<>();

    public static SaleColorBean create() {
        return new SaleColorBean();
    }

    public String getColor() {
        return color;
    }

    public SaleColorBean setColor(String color) {
        this.color = color;
        return this;
    }

    public LinkedHashMap<String, String> getSizeMap() {
        return sizeMap;
    }

    /**
     * Putting a size again replaces its count but keeps its first position, so print order follows
     * the first insert of each size.
     */
    public SaleColorBean putSizeMapValue(String size, String size_count) {
        sizeMap.put(size, size_count);
        return this;
    }

    public SaleColorBean putOweReturnValue(String size, OweAndReturnQty oweAndReturnQty) {
        oweReturnMap.put(size, oweAndReturnQty);
        return this;
    }

    public LinkedHashMap<String, OweAndReturnQty> getOweReturnMap() {
        return oweReturnMap;
    }
}
