/*
 * Presenter for the change-name screen; it only passes its view to BasePresenter and adds no
 * requests of its own.
 */
package link.kuaishou.p.mine.shops;

import link.kuaishou.p.common.BasePresenter;

public class ChangeNamePresenter extends BasePresenter<IChangeNameInterface.IChangeNameView> implements IChangeNameInterface.IChangeNamePresenter {

    public ChangeNamePresenter(IChangeNameInterface.IChangeNameView view) {
        super(view);
    }
}
