/*
 * Fluent row for a price choice: a value text, a name, an isDefault int and two line flags, built
 * from create() with setters that each return this.
 */
package link.kuaishou.m.mine.goods;

public class GoodsPriceBean {

    String value;
    String name;
    /**
     * isDefault is an int that reads 0 unless it is set.
     */
    int isDefault;
    boolean showLine;
    /**
     * showBottomLine starts true while showLine starts false, so a fresh bean reports
     * isShowBottomLine true and isShowLine false.
     */
    boolean showBottomLine = true;

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public GoodsPriceBean setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
        return this;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public GoodsPriceBean setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }


    public String getValue() {
        return value;
    }

    public GoodsPriceBean setValue(String value) {
        this.value = value;
        return this;
    }

    public String getName() {
        return name;
    }

    public GoodsPriceBean setName(String name) {
        this.name = name;
        return this;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public GoodsPriceBean setIsDefault(int isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public static GoodsPriceBean create() {
        return new GoodsPriceBean();
    }
}
