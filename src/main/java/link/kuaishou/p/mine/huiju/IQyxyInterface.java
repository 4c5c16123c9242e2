/*
 * Defines the contract for a two-step signing flow. The presenter fetches sign content for a form,
 * then confirms the signing with a form. Each step reports success, or a failure message, to the
 * view.
 */
package link.kuaishou.p.mine.huiju;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.huiju.SignContent;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.libcore.view.IBaseView;

public interface IQyxyInterface {

    interface IHuiJuView extends IBaseView {


        CompositeDisposable getMainSubscription();

        void getSignContentSuccess(SignContent signContent);

        void getSignContentFail(String msg);

        void comfirmSignSuccess();

        void comfirmSignFail(String txt);
    }

    interface IHuiJuPresenter {
        void getSignContent(SignContentForm signContentForm);

        void comfirmSign(SignContentForm comfirmSign);
    }


}
