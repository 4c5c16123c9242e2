/*
 * Presenter for a selection screen that only binds its view through BasePresenter and sends no
 * requests.
 */
package link.kuaishou.p.home;

import link.kuaishou.p.common.BasePresenter;

public class ChooseOtherPresenter extends BasePresenter<IChooseOtherInterface.IChooseOtherView> implements IChooseOtherInterface.IChooseOtherPresenter {

    public ChooseOtherPresenter(IChooseOtherInterface.IChooseOtherView mView) {
        super(mView);
    }
}
