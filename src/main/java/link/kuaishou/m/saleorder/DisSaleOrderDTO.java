/*
 * Wraps one page of distribution order rows in a PageInfo, together with three int totals: a count
 * and two quantity sums. Plain getters and setters hold the state, and toString prints all four
 * fields, leaving the page's text to PageInfo's own toString.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;

import link.kuaishou.m.common.PageInfo;

public class DisSaleOrderDTO implements Serializable {
    /**
     * The page holds DisSaleOrderPageDTO rows and stays null until setOrderPageDTOList is called;
     * toString then prints null.
     */
    private PageInfo<DisSaleOrderPageDTO> orderPageDTOList;//集合
    /**
     * Defaults to 0 when never set, as do the two quantity totals below.
     */
    private int totalCount;
    private int totalDifQty;
    private int totalDisQty;

    public PageInfo<DisSaleOrderPageDTO> getOrderPageDTOList() {
        return orderPageDTOList;
    }

    public void setOrderPageDTOList(PageInfo<DisSaleOrderPageDTO> orderPageDTOList) {
        this.orderPageDTOList = orderPageDTOList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalDifQty() {
        return totalDifQty;
    }

    public void setTotalDifQty(int totalDifQty) {
        this.totalDifQty = totalDifQty;
    }

    public int getTotalDisQty() {
        return totalDisQty;
    }

    public void setTotalDisQty(int totalDisQty) {
        this.totalDisQty = totalDisQty;
    }

    @Override
    public String toString() {
        return "DisSaleOrderDTO{" +
                "orderPageDTOList=" + orderPageDTOList +
                ", totalCount=" + totalCount +
                ", totalDifQty=" + totalDifQty +
                ", totalDisQty=" + totalDisQty +
                '}';
    }
}
