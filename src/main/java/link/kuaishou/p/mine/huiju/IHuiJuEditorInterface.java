/*
 * Contract for the account editing screen. The presenter updates or loads an account, and the view
 * receives update outcomes with a message, the loaded account, or an empty notice that carries the
 * requested merchant type.
 */
package link.kuaishou.p.mine.huiju;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.huiju.AddAccountForm;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.libcore.view.IBaseView;

public interface IHuiJuEditorInterface {
    interface IHuiJuPresenter {
        void updateAccount(AddAccountForm addAccountForm);

        void getAccountInfo(SignContentForm signContentForm);
    }

    interface IHuiJuView extends IBaseView{
        void updateSuccess(String msg);

        /**
         * Receives the server's message when the update reply has a code other than 1000.
         */
        void updateFail(String msg);

        void getAccountInfoSuccess(GetUniPayInfoDTO getUniPayInfoDTO);

        /**
         * The argument is the merchant type taken from the request form.
         */
        void getAccountEmpty(int altMerchantType);

        CompositeDisposable getMainSubscription();
    }
}
