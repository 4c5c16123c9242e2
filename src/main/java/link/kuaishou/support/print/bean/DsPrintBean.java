/*
 * Holds one printed goods line as ready-made strings: name, quantity, unit price, line total and a
 * list of spec texts. Each setter returns the same instance, so a row can be filled with chained
 * calls after create().
 */
package link.kuaishou.support.print.bean;

import java.util.List;

public class DsPrintBean {
    String name;
    String num;
    String price;
    String countPrice;
    /**
     * Has no default, so getSkuList returns null until a list is set.
     */
    List<String> skuList;

    public String getName() {
        return name;
    }

    public DsPrintBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getNum() {
        return num;
    }

    public DsPrintBean setNum(String num) {
        this.num = num;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public DsPrintBean setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getCountPrice() {
        return countPrice;
    }

    public DsPrintBean setCountPrice(String countPrice) {
        this.countPrice = countPrice;
        return this;
    }

    public List<String> getSkuList() {
        return skuList;
    }

    public DsPrintBean setSkuList(List<String> skuList) {
        this.skuList = skuList;
        return this;
    }

    /**
     * Plain factory, the same as calling the no-argument constructor.
     */
    public static DsPrintBean create() {
        return new DsPrintBean();
    }
}
