/*
 * Drives the registration screen under the login-style contract. login posts the register DTO to
 * register2 and hands the returned user data straight to loginSuccess. getCode requests an SMS
 * code and passes the whole MsgDataBean to the view. getUserInfo is available to the view, but
 * nothing here chains it. Requests run on the IO scheduler, deliver on the main thread and are
 * held by the view's CompositeDisposable.
 */
package link.kuaishou.p.login;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.CustomerPasswordLoginDTO;
import link.kuaishou.m.login.CustomerRegisterDTO;
import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.StringUtil;
import link.libcore.util.SuccessConsumer;

public class RegisterPresenter extends BasePresenter<IRegisterInterface.ILoginView> implements IRegisterInterface.ILoginPresenter {
    public RegisterPresenter(IRegisterInterface.ILoginView view) {
        super(view);
    }

    @Override
    public void loginByPasswd(CustomerPasswordLoginDTO dto) {

    }

    @Override
    public void login(CustomerRegisterDTO dto){
        // On success the dialog stays open; loginSuccess gets the data, and the view handles the
        // dialog from there.
        mView.showDialog();
        // Calls register2, not login, with the CustomerRegisterDTO.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().register2(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<UserInfoBean>>() {
                    @Override
                    public void accept(WebApiResult<UserInfoBean> result) throws Exception {
                        super.accept(result);
                        if(result.getCode()==1000){
                            // Code 1000 passes the message and UserInfoBean directly, so no
                            // separate user-info fetch follows.
                            mView.loginSuccess(result.getMsg(),result.getData());
                        }else{

                            //注册失败，显示客服弹窗
                            if(result.getCode()==1001 && StringUtil.isNotEmpty(result.getMsg()) && result.getMsg().contains("客服微信")){
                                mView.getCodeFailByDialog(result.getMsg());
                            }else{
                                ToastUtils.showShort(result.getMsg());
                            }

                            // The failure path hides the dialog but does not call loginFailed;
                            // that callback is reached only through the error consumer.
                            mView.hideDialog();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors from the request go to loginFailed after the view is
                        // null-checked.
                        if(mView!=null){
                            mView.hideDialog();
                            mView.loginFailed(throwable.getMessage());
                        }
                    }
                }));
    }



    @Override
    public void getCode(AddSmsMessageDTO dto) {
        mView.showDialog();
        // The same SMS request through the common API as the other presenters use.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().addsmsmessage(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<MsgDataBean>>() {
                    @Override
                    public void accept(WebApiResult<MsgDataBean> result) throws Exception {
                        // The dialog is hidden before any branch, so every server reply closes it.
                        mView.hideDialog();
                        super.accept(result);
                        if(result.getCode()==1000){
                            // The whole MsgDataBean goes to the view instead of its separate
                            // fields.
                            mView.getCodeSuccess(result.getData());
                        }else{
                            //获取验证码失败，显示客服弹窗
                            if(result.getCode()==1001 && StringUtil.isNotEmpty(result.getMsg()) && result.getMsg().contains("客服微信")){
                                mView.getCodeFailByDialog(result.getMsg());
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
        // Opens no dialog itself, and hides one only when the reply code is not 1000 or the
        // request fails.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().getcustomerinfobyid(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<UserInfoBean>>() {
                    @Override
                    public void accept(WebApiResult<UserInfoBean> result) throws Exception {
                        // Does not call super.accept, unlike the other handlers in this class.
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
                            // Errors here are reported through loginFailed, the same callback used
                            // by login.
                            mView.loginFailed(throwable.getMessage());
                        }
                    }
                }));
    }
}
