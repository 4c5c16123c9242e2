/*
 * Print setting contract whose view exposes only its subscription container; the presenter
 * declares no methods.
 */
package link.kuaishou.p.print;

import io.reactivex.disposables.CompositeDisposable;

public interface IPrintSettingInterface {
    interface IPrintSettingView  {
        CompositeDisposable getMainSubscription();
    }

    interface IPrintSettingPresenter {
    }
}
