/*
 * Plain mutable holder for one group on those pages: a title, an int type, a padding flag and the
 * list of entries shown under it.
 */
package link.kuaishou.m.statis;

import java.util.List;
import link.kuaishou.m.common.MineItemTest;

/**
 * A titled group of page entries on the statistics and custom-home pages; type orders the
 * groups.
 */
public class KsStatisBean {
    private String title;
    private int type;
    /**
     * hasPadding is false until it is set.
     */
    private boolean hasPadding;
    /**
     * setList stores the reference and getList returns the same one, so adding to that list after
     * setList changes this group's entries.
     */
    private List<MineItemTest> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasPadding() {
        return hasPadding;
    }

    public void setHasPadding(boolean hasPadding) {
        this.hasPadding = hasPadding;
    }

    public List<MineItemTest> getList() {
        return list;
    }

    public void setList(List<MineItemTest> list) {
        this.list = list;
    }
}
