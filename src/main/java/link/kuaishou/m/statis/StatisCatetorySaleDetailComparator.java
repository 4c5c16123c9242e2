/*
 * Orders category sales rows by one chosen measure, in ascending or descending order, using the
 * two ints fixed at construction.
 */
package link.kuaishou.m.statis;

import java.util.Comparator;

public class StatisCatetorySaleDetailComparator implements Comparator<StatisCatetorySaleDetailDTO> {

    int sortBy;
    int sortType;

    public StatisCatetorySaleDetailComparator(int sortBy, int sortType) {
        this.sortBy = sortBy;
        this.sortType = sortType;
    }

    /**
     * sortType 1 升序, 其他 降序; sortBy 3 销售额, 4 毛利, 其他 销售数
     */
    @Override public int compare(StatisCatetorySaleDetailDTO o1, StatisCatetorySaleDetailDTO o2) {

        // Example: with sortType 1, sortBy 3 and amounts 10.0 and 25.5, Double.compare(10.0, 25.5)
        // is negative, so the 10.0 row comes first.
        if (sortType == 1) {
            if (sortBy == 3) {
                return Double.compare(o1.getSaleAmount(), o2.getSaleAmount());
            } else if (sortBy == 4) {
                return Double.compare(o1.getGrossProfit(), o2.getGrossProfit());
            } else {
                return Integer.compare(o1.getSaleQty(), o2.getSaleQty());
            }
        } else {
            // Descending order swaps o1 and o2 instead of negating the result; Integer.compare
            // avoids the overflow that subtracting two large quantities could cause.
            if (sortBy == 3) {
                return Double.compare(o2.getSaleAmount(), o1.getSaleAmount());
            } else if (sortBy == 4) {
                return Double.compare(o2.getGrossProfit(), o1.getGrossProfit());
            } else {
                return Integer.compare(o2.getSaleQty(), o1.getSaleQty());
            }
        }


    }
}
