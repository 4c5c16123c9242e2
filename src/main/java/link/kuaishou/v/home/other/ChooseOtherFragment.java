/*
 * Fragment declared as the choose-other view, with no members of its own.
 */
package link.kuaishou.v.home.other;

import link.kuaishou.p.home.IChooseOtherInterface;
import link.libcore.view.BaseFragment;

public class ChooseOtherFragment extends BaseFragment implements IChooseOtherInterface.IChooseOtherView {
}
