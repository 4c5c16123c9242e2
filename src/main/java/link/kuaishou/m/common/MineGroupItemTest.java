package link.kuaishou.m.common;

import java.util.List;

/**
 * A titled group of page entries on the "mine" page.
 */
public class MineGroupItemTest {
    private String groupName;
    private List<MineItemTest> mineItemTestList;

    public String getGroupName() {
        return groupName;
    }

    public List<MineItemTest> getMineItemTestList() {
        return mineItemTestList;
    }
}
