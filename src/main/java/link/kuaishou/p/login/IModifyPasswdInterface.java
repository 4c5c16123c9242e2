/*
 * Declares the password-change MVP contract. The presenter requests an SMS code and submits the
 * new password, and the view is told of each outcome through its success and failure callbacks.
 */
package link.kuaishou.p.login;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.ModifyPasswordDTO;
import link.libcore.view.IBaseView;

public interface IModifyPasswdInterface {
    /**
     * View 接口
     */
    interface IModifyPasswdView<T> extends IBaseView {

        //失败时显示客服弹窗
        void getCodeFailByDialog(String msg);
        void modifySuccess(String msg);
        void modifyFailed(String msg);
        CompositeDisposable getMainSubscription();

        void getCodeFailed(String message);
        void getCodeSuccess(String code, String key, String dbName);
    }
    /**
     * Presenter 接口
     */
    interface IModifyPasswdPresenter {

        /**
         * 获取验证码
         */
        void getCode(AddSmsMessageDTO dto);
        void modify(ModifyPasswordDTO dto);
    }
}
