/*
 * Holds two lists, MineItemTest items and KsStatisBean items, whose getters never return null.
 */
package link.kuaishou.m.home;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.statis.KsStatisBean;

public class DefinedBean {

    List<MineItemTest> homeData;
    List<KsStatisBean> otherData;

    /**
     * When homeData is null, a new empty list is returned but not stored, so each such call gives
     * a separate list.
     */
    public List<MineItemTest> getHomeData() {
        return homeData == null ? new ArrayList<>() : homeData;
    }

    public void setHomeData(List<MineItemTest> homeData) {
        this.homeData = homeData;
    }

    /**
     * Same rule as getHomeData: a null otherData yields a new, unstored empty list on every call.
     */
    public List<KsStatisBean> getOtherData() {
        return otherData == null ? new ArrayList<>() : otherData;
    }

    public void setOtherData(List<KsStatisBean> otherData) {
        this.otherData = otherData;
    }
}
