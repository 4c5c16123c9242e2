/*
 * Holds one printed goods line as strings, like DsPrintBean, but with a single spec text and the
 * height its spec column takes. Setters return the same instance, so fields can be chained after
 * create().
 */
package link.kuaishou.support.print.bean;

public class DsPrintSkuBean {
    String name;
    String num;
    String price;
    String countPrice;
    /**
     * One spec string, where DsPrintBean keeps a list.
     */
    String sku;
    int height;//规格栏目所占高度

    public int getHeight() {
        return height;
    }

    public DsPrintSkuBean setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getName() {
        return name;
    }

    public DsPrintSkuBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getNum() {
        return num;
    }

    public DsPrintSkuBean setNum(String num) {
        this.num = num;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public DsPrintSkuBean setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getCountPrice() {
        return countPrice;
    }

    public DsPrintSkuBean setCountPrice(String countPrice) {
        this.countPrice = countPrice;
        return this;
    }

    public String getSku() {
        return sku;
    }

    public DsPrintSkuBean setSku(String sku) {
        this.sku = sku;
        return this;
    }

    /**
     * Plain factory, the same as calling the no-argument constructor.
     */
    public static DsPrintSkuBean create() {
        return new DsPrintSkuBean();
    }
}
