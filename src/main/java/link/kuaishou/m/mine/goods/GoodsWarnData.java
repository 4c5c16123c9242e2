/*
 * Read-only warning holding a check count and its message text, as in the sample below.
 */
package link.kuaishou.m.mine.goods;

public class GoodsWarnData {

    /**
     * checkNo : 12
     * warnMsg : 店铺和费用类型重名的有12条，请检查
     */

    int checkNo;
    String warnMsg;

    public int getCheckNo() {
        return checkNo;
    }

    public String getWarnMsg() {
        return warnMsg;
    }
}
