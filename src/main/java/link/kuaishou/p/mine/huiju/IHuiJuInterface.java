/*
 * Contract for the add-account screen. The presenter adds or loads an account, and the view
 * receives add outcomes with a message, the loaded account, or an empty notice with no argument.
 */
package link.kuaishou.p.mine.huiju;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.huiju.AddAccountForm;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.libcore.view.IBaseView;

public interface IHuiJuInterface {
    interface IHuiJuPresenter {
        void addAccount(AddAccountForm addAccountForm);

        void getAccountInfo(SignContentForm signContentForm);
    }

    interface IHuiJuView extends IBaseView{
        /**
         * Receives a fixed text chosen by the presenter, not one from the server.
         */
        void addSuccess(String msg);

        void addFail(String msg);

        void getAccountInfoSuccess(GetUniPayInfoDTO getUniPayInfoDTO);

        /**
         * Called when a successful reply has no data.
         */
        void getAccountEmpty();

        CompositeDisposable getMainSubscription();
    }
}
