/*
 * Contract between a bind-phone view and BindPhonePresenter. The view holds the subscriptions and
 * is told of a code sent (with its message and key), a code failure with its text, or a completed
 * bind.
 */
package link.kuaishou.p.staff;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.staff.BindChildMobileDTO;
import link.libcore.view.IBaseView;

public interface IBindPhoneInterface {

    interface IBindPhoneView extends IBaseView {
        CompositeDisposable getMainSubscription();


        void bindSuccess();

        void getCodeSuccess(String message, String key);

        void getCodeFailed(String failed);
    }

    interface IBindPhonePresenter {
        void getCode(AddSmsMessageDTO codeForm);

        void bindPhone(BindChildMobileDTO bindPhoneForm);
    }
}
