/*
 * Declares a view that adds and removes MineItemTest entries one at a time.
 */
package link.kuaishou.p.home;

import link.kuaishou.m.common.MineItemTest;

public interface IKsDefinedInterface {
    interface IKsDefinedView {
        void addItem(MineItemTest item);

        void removeItem(MineItemTest item);
    }
}
