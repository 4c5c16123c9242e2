/*
 * Drives the password-change screen with two requests: an SMS code from the common API and the
 * password change from the login API. Both show the view's loading dialog, run the call on the IO
 * scheduler, deliver the WebApiResult on the main thread and add the subscription to the view's
 * CompositeDisposable. Code 1000 goes to the success callback. Other codes show a toast, or open
 * the contact dialog for code 1001 with 客服微信 in the message, and then go to the failure callback.
 */
package link.kuaishou.p.login;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.ModifyPasswordDTO;
import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.StringUtil;
import link.libcore.util.SuccessConsumer;

public class ModifyPasswdPresenter extends BasePresenter<IModifyPasswdInterface.IModifyPasswdView> implements IModifyPasswdInterface.IModifyPasswdPresenter {

    public ModifyPasswdPresenter(IModifyPasswdInterface.IModifyPasswdView view) {
        super(view);
    }

    @Override
    public void getCode(AddSmsMessageDTO dto) {
        mView.showDialog();
        // The disposable joins the view's composite, so disposing that composite cancels the SMS
        // request.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().addsmsmessage(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<MsgDataBean>>() {
                    @Override
                    public void accept(WebApiResult<MsgDataBean> result) throws Exception {
                        // The dialog is hidden before branching, so every reply this handler
                        // receives closes it.
                        mView.hideDialog();
                        super.accept(result);
                        if(result.getCode()==1000){
                            // Takes the message, key and database name from MsgDataBean; getData
                            // is dereferenced without a null check when the code is 1000.
                            mView.getCodeSuccess(result.getData().getMessage(),result.getData().getKey(),result.getData().getShotDbName());
                        }else{
                            //获取验证码失败，显示客服弹窗
                            if(result.getCode()==1001 && StringUtil.isNotEmpty(result.getMsg()) && result.getMsg().contains("客服微信")){
                                // Only the message is passed, since this view's contact dialog
                                // takes no WeChat value.
                                mView.getCodeFailByDialog(result.getMsg());
                            }else{
                                ToastUtils.showShort(result.getMsg());
                            }
                            // Runs after either the toast or the contact dialog.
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
    public void modify(ModifyPasswordDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().modifyPasswd(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if(result.getCode()==1000){
                            // Success hides the dialog itself, since nothing is chained after the
                            // password change.
                            mView.hideDialog();
                            mView.modifySuccess(result.getMsg());

                        }else{

                            //修改密码失败，显示客服弹窗
                            if(result.getCode()==1001 && StringUtil.isNotEmpty(result.getMsg()) && result.getMsg().contains("客服微信")){
                                mView.getCodeFailByDialog(result.getMsg());
                            }else{
                                ToastUtils.showShort(result.getMsg());
                            }

                            // The dialog is hidden only after the toast or contact dialog is
                            // shown; modifyFailed then reports the server message.
                            mView.hideDialog();
                            mView.modifyFailed(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Null-checks the view before hiding the dialog; the throwable's
                        // getMessage may be null.
                        if(mView!=null){
                            mView.hideDialog();
                            mView.modifyFailed(throwable.getMessage());
                        }
                    }
                }));
    }
}
