/*
 * Declares the MVP contract used by the register presenter. It reuses the login names, but
 * loginSuccess here carries the returned user data, and the code callback gets the whole message
 * bean rather than its fields.
 */
package link.kuaishou.p.login;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.CustomerPasswordLoginDTO;
import link.kuaishou.m.login.CustomerRegisterDTO;
import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.m.login.UserInfoBean;
import link.libcore.view.IBaseView;

public interface IRegisterInterface {
    /**
     * View 接口
     */
    interface ILoginView<T> extends IBaseView {

        //失败时显示客服弹窗
        void getCodeFailByDialog(String msg);
        /**
         * Receives the UserInfoBean that the request itself returns, together with the server
         * message.
         */
        void loginSuccess(String msg, UserInfoBean data);
        void loginFailed(String msg);
        CompositeDisposable getMainSubscription();

        void getCodeFailed(String message);
        void getCodeSuccess(MsgDataBean data);
        void getUserInfoSuccess(UserInfoBean data);
    }
    /**
     * Presenter 接口
     */
    interface ILoginPresenter {

        /**
         * 获取验证码
         */
        void getCode(AddSmsMessageDTO dto);
        void login(CustomerRegisterDTO dto);
        void loginByPasswd(CustomerPasswordLoginDTO dto);
        /**
         * Fetches user data separately; the register presenter does not chain this after login.
         */
        void getUserInfo(String dto);
    }
}
