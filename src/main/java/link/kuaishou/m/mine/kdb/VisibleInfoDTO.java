/*
 * Read-only set of six counts covering price, visibility and online or offline. With no setters,
 * the package-private fields can only be assigned from this package or by reflection.
 */
package link.kuaishou.m.mine.kdb;

public class VisibleInfoDTO {


    //普通价数量
    int normalPriceNum;
    //折扣价数量
    int specialPriceNum;
    //不可见数量
    int notSeeNum;
    //线下数量
    int offlineNum;
    //可见数量
    int seeNum;
    //线上
    int onlineNum;

    public int getSpecialPriceNum() {
        return specialPriceNum;
    }

    public int getNormalPriceNum() {
        return normalPriceNum;
    }

    public int getNotSeeNum() {
        return notSeeNum;
    }

    public int getOfflineNum() {
        return offlineNum;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getSeeNum() {
        return seeNum;
    }
}
