/*
 * IEvent holding one MineItemTest reference, null until setMineItemTest is called and returned
 * exactly as stored.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.common.MineItemTest;
import link.libcore.event.IEvent;

/**
 * 选择国标
 */
public class CheckGcEvent implements IEvent {
    MineItemTest mMineItemTest;

    public MineItemTest getMineItemTest() {
        return mMineItemTest;
    }

    public void setMineItemTest(MineItemTest mineItemTest) {
        mMineItemTest = mineItemTest;
    }
}
