/*
 * Drives the login screen. Each method shows the view's loading dialog, wraps its DTO with
 * BaseHttpBean.create, sends it through Retrofit on the IO scheduler and handles the WebApiResult
 * on the main thread. A code of 1000 counts as success; after login, password login or register
 * succeeds, getUserInfo is chained, and that request hides the dialog only if it fails. Any other
 * code shows a toast, or the contact dialog for code 1001 with 客服微信 in the message, and then hides
 * the dialog. Every subscription goes into the view's CompositeDisposable.
 */
package link.kuaishou.p.login;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.CustomerPasswordLoginDTO;
import link.kuaishou.m.login.CustomerRegisterDTO;
import link.kuaishou.m.login.LoginDataBean;
import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.m.login.RegisterDataBean;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.StringUtil;
import link.libcore.util.SuccessConsumer;

/**
 * Keeps no state of its own: the view passed to the BasePresenter constructor is used both to show
 * progress and to own the subscriptions.
 */
public class LoginPresenter extends BasePresenter<ILoginInterface.ILoginView> implements ILoginInterface.ILoginPresenter {
    public LoginPresenter(ILoginInterface.ILoginView view) {
        super(view);
    }

    @Override
    public void login(CustomerRegisterDTO dto){
        // The dialog opened here is hidden on each failure path; on success it stays up while the
        // chained user-info request runs.
        mView.showDialog();
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // brings the result back so the view methods can touch the UI. Adding the Disposable to
        // the view's composite lets the view cancel it.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().login(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<LoginDataBean>>() {
                    @Override
                    public void accept(WebApiResult<LoginDataBean> result) throws Exception {
                        super.accept(result);
                        if(result.getCode()==1000){
                            // The database name from the reply is stored app-wide before
                            // loginSuccess and the user-info request run; getData is read without
                            // a null check when the code is 1000.
                            KuaiShouAppHolder.setShowDbName(result.getData().getShotDbName());
                            mView.loginSuccess(result.getMsg());
                            // Chains the user-info fetch with an empty argument; its data or its
                            // error reaches the view through getUserInfoSuccess or loginFailed.
                            getUserInfo("");
                        }else{

                            //登录失败，显示客服弹窗
                            if(result.getCode()==1001 && StringUtil.isNotEmpty(result.getMsg()) && result.getMsg().contains("客服微信")){
                                // getData may be null on a failed reply, so an empty string is
                                // passed for the WeChat number when it is.
                                mView.getCodeFailByDialog(result.getMsg(),result.getData()!=null?result.getData().getWechat():"");
                            }else{
                                ToastUtils.showShort(result.getMsg());
                            }

                            // This path hides the dialog but, unlike loginByPasswd, does not also
                            // call loginFailed.
                            mView.hideDialog();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The view is null-checked before the dialog is hidden and the throwable's
                        // message, which may itself be null, is passed on.
                        if(mView!=null){
                            mView.hideDialog();
                            mView.loginFailed(throwable.getMessage());
                        }
                    }
                }));
    }
    
    @Override
    public void loginByPasswd(CustomerPasswordLoginDTO dto){
        mView.showDialog();
        // Same flow as login, but posts the password DTO to the loginByPasswd endpoint.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().loginByPasswd(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<LoginDataBean>>() {
                    @Override
                    public void accept(WebApiResult<LoginDataBean> result) throws Exception {
                        super.accept(result);
                        if(result.getCode()==1000){
                            // Stores the database name before the view callback and the chained
                            // user-info fetch, exactly as login does.
                            KuaiShouAppHolder.setShowDbName(result.getData().getShotDbName());
                            mView.loginSuccess(result.getMsg());
                            getUserInfo("");
                        }else{
                            //客服微信
                            if(result.getCode()==1001 && StringUtil.isNotEmpty(result.getMsg()) && result.getMsg().contains("客服微信")){
                                mView.getCodeFailByDialog(result.getMsg(),result.getData()!=null?result.getData().getWechat():"");
                            }else{
                                ToastUtils.showShort(result.getMsg());
                            }

                            mView.hideDialog();
                            // After the toast or contact dialog, the view also gets loginFailed
                            // with the server message.
                            mView.loginFailed(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                            mView.loginFailed(throwable.getMessage());
                        }
                    }
                }));
    }
    @Override
    public void register(CustomerRegisterDTO dto){
        mView.showDialog();
        // Register success returns a RegisterDataBean and does not store a database name, unlike
        // the two login paths.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().register(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<RegisterDataBean>>() {
                    @Override
                    public void accept(WebApiResult<RegisterDataBean> result) throws Exception {
                        super.accept(result);
                        if(result.getCode()==1000){
                            // registerSuccess runs before the chained user-info request, while the
                            // dialog is still shown.
                            mView.registerSuccess(result.getMsg(),result.getData());
                            getUserInfo("");
                        }else{
                            // Any non-1000 code always toasts here; register has no contact-dialog
                            // branch, and registerFailed follows the toast.
                            mView.hideDialog();
                            ToastUtils.showShort(result.getMsg());
                            mView.registerFailed(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                            mView.registerFailed(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void getCode(AddSmsMessageDTO dto) {
        mView.showDialog();
        // Uses the common API rather than the login API for the SMS request.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().addsmsmessage(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<MsgDataBean>>() {
                    @Override
                    public void accept(WebApiResult<MsgDataBean> result) throws Exception {
                        // The dialog is hidden first, before any branch, so neither a success nor
                        // a failure reply leaves it open.
                        mView.hideDialog();
                        super.accept(result);
                        if(result.getCode()==1000){
                            // Unpacks the message, key and database name from MsgDataBean; getData
                            // is assumed non-null when the code is 1000.
                            mView.getCodeSuccess(result.getData().getMessage(),result.getData().getKey(),result.getData().getShotDbName());
                        }else{
                            //获取验证码失败，显示客服弹窗
                            if(result.getCode()==1001 && StringUtil.isNotEmpty(result.getMsg()) && result.getMsg().contains("客服微信")){
                                mView.getCodeFailByDialog(result.getMsg(),result.getData()!=null?result.getData().getWechat():"");
                            }else{
                                ToastUtils.showShort(result.getMsg());
                            }
                            // getCodeFailed follows both the toast and the contact-dialog branch.
                            mView.getCodeFailed(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                            mView.getCodeFailed(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void getUserInfo(String dto) {
        // Opens no dialog of its own. When chained from login or register it runs under the dialog
        // they opened, and it hides that dialog only on failure.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().getcustomerinfobyid(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<UserInfoBean>>() {
                    @Override
                    public void accept(WebApiResult<UserInfoBean> result) throws Exception {
                        // Unlike the other handlers, this one skips super.accept, and on success
                        // it leaves the dialog for the view to handle.
                        if(result.getCode()==1000){
                            mView.getUserInfoSuccess(result.getData());
                        }else{
                            mView.hideDialog();
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView!=null){
                            mView.hideDialog();
                            // A request error here is reported as loginFailed, whichever method
                            // chained the call.
                            mView.loginFailed(throwable.getMessage());
                        }
                    }
                }));
    }
}
