package link.libcore.view;

import io.reactivex.disposables.CompositeDisposable;

/**
 * What every presenter needs from its screen: the wait dialog around a request and the place to
 * keep the request's subscription, cleared with the screen.
 */
public interface IBaseView {
    void showDialog();

    void hideDialog();

    CompositeDisposable getMainSubscription();
}
