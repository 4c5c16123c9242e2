/*
 * Contract for a rename screen: the presenter takes a ChangeCusNameForm through changeName, and
 * the view receives a String through changeNameSuccess and also supplies the CompositeDisposable.
 */
package link.kuaishou.p.mine.shops;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.shops.ChangeCusNameForm;
import link.libcore.view.IBaseView;

public interface IChangeCusNameInterface {
    interface IChangeCusNamePresenter{
        void changeName(ChangeCusNameForm data);
    }
    interface IChangeCusNameView extends IBaseView{
        CompositeDisposable getMainSubscription();

        void changeNameSuccess(String data);
    }
}
