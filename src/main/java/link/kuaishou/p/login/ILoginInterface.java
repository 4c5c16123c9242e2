/*
 * Declares the login screen's MVP contract. The presenter sends SMS-code, register, login and
 * user-info requests, and reports each outcome back through the view callbacks. The view also
 * supplies the CompositeDisposable that holds those requests.
 */
package link.kuaishou.p.login;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.CustomerPasswordLoginDTO;
import link.kuaishou.m.login.CustomerRegisterDTO;
import link.kuaishou.m.login.RegisterDataBean;
import link.kuaishou.m.login.UserInfoBean;
import link.libcore.view.IBaseView;

public interface ILoginInterface {
    /**
     * View 接口
     */
    interface ILoginView<T> extends IBaseView {

        //失败时显示客服弹窗
        void getCodeFailByDialog(String msg, String weChatNumber);
        //注册成功
        void registerSuccess(String msg, RegisterDataBean data);
        void registerFailed(String msg);
        void loginSuccess(String msg);
        void getUserInfoSuccess(UserInfoBean data);
        void loginFailed(String msg);
        /**
         * Presenters add each request subscription here, so disposing it cancels requests still in
         * flight.
         */
        CompositeDisposable getMainSubscription();

        void initLoadView();
        void getCodeFailed(String message);
        /**
         * Receives the SMS message, its key and the database name returned with the code.
         */
        void getCodeSuccess(String code, String key, String dbName);
    }
    /**
     * Presenter 接口
     */
    interface ILoginPresenter {

        /**
         * 获取验证码
         */
        void getCode(AddSmsMessageDTO dto);
        void register(CustomerRegisterDTO dto);
        void login(CustomerRegisterDTO dto);
        void loginByPasswd(CustomerPasswordLoginDTO dto);
        void getUserInfo(String dto);
    }
}
