/*
 * Carries a single integer showStopNotice value, read through its getter and 0 when unset.
 */
package link.kuaishou.m.mine.goods;

public class StopGoodsDto {
    int showStopNotice;

    public int getShowStopNotice() {
        return showStopNotice;
    }
}
