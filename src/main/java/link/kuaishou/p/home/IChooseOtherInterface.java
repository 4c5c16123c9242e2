/*
 * Declares a view contract whose only member returns a CompositeDisposable; the presenter contract
 * declares no methods.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

public interface IChooseOtherInterface {
    interface IChooseOtherView {
        CompositeDisposable getMainSubscription();
    }

    interface IChooseOtherPresenter {
    }
}
