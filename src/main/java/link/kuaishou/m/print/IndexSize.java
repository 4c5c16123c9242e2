/*
 * Immutable pair of a size label and its sort position, which SaleBean.addSize uses to keep sizes
 * in ascending index order.
 */
package link.kuaishou.m.print;

/**
 * 尺码排序用的实体类
 */

public class IndexSize {

    private final String size;
    private final int index;

    public IndexSize(String size, int index) {
        this.size = size;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getSize() {
        return size;
    }

}
