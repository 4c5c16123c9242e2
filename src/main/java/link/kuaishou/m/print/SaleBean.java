/*
 * Collects one product line for printing. It holds name, number, count and total price as text,
 * the sizes seen so far in index order, and a per-color breakdown keyed by color name. Setters
 * return the same bean for chaining. Both collections start empty and are returned live, so
 * callers edit them directly.
 */
package link.kuaishou.m.print;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 打印是的每个商品条目实体类
 */

public class SaleBean {

    private String name;
    private String num;
    private String count;
    private String sumPrice;
    private ArrayList<IndexSize> sizeList = new ArrayList<>();
    private LinkedHashMap<String, SaleColorBean> colorDetails = new LinkedHashMap<>();

    public static SaleBean create() {
        return new SaleBean();
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public ArrayList<IndexSize> getSizeList() {
        return sizeList;
    }

    /**
     * Inserts item so that sizeList stays sorted by ascending index, and drops it when its size
     * text is met during the scan. Stored sizes must be non-null because equals is called on them.
     */
    public SaleBean addSize(IndexSize item) {
        if (sizeList.size() != 0) {
            IndexSize indexSize = null;
            for (IndexSize indexsize1 : sizeList) {
                if (indexsize1.getSize().equals(item.getSize())) {
                    return this;
                }
                // The first entry with a strictly larger index marks the insert point. Equal
                // indexes fall through, so ties keep arrival order. Example: adding M/2 to [S/1,
                // L/3] stops at L and gives [S, M, L].
                if (indexsize1.getIndex() > item.getIndex()) {
                    indexSize = indexsize1;
                    break;
                }
            }
            if (indexSize != null) {
                // indexOf uses IndexSize's Object equality, so it finds this exact element.
                sizeList.add(sizeList.indexOf(indexSize), item);
                return this;
            } else {
                sizeList.add(item);
                return this;
            }
        } else {
            sizeList.add(item);
            return this;
        }
    }

    public SaleBean setName(String name) {
        this.name = name;
        return this;
    }

    public SaleBean setNum(String num) {
        this.num = num;
        return this;
    }

    /**
     * A repeated color replaces its bean but keeps its original place in the map's order.
     */
    public SaleBean putSaleColorBean(String color, SaleColorBean saleColorBean) {
        colorDetails.put(color, saleColorBean);
        return this;
    }

    public LinkedHashMap<String, SaleColorBean> getColorDetails() {
        return colorDetails;
    }

    public SaleColorBean getSaleColorBean(String color) {
        return colorDetails.get(color);
    }

    public String getCount() {
        return count;
    }

    public SaleBean setCount(String count) {
        this.count = count;
        return this;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public SaleBean setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
        return this;
    }
}
