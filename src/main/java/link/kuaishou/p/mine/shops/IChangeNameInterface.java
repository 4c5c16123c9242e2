/*
 * Contract with an empty presenter side; its view does not extend IBaseView and only supplies a
 * CompositeDisposable.
 */
package link.kuaishou.p.mine.shops;

import io.reactivex.disposables.CompositeDisposable;

public interface IChangeNameInterface {
    public interface IChangeNamePresenter{
        
    }
    public interface IChangeNameView{
        CompositeDisposable getMainSubscription();
    }
}
