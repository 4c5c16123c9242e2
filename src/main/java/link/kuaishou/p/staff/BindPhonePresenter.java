/*
 * Requests a code through the common API's addsmsmessage call, then binds a mobile number through
 * the staff API. Each call shows the view's dialog and sends its form wrapped in BaseHttpBean on
 * the io scheduler. The reply is handled on the main thread, and the subscription is kept in the
 * view's CompositeDisposable. The code request reports both success and failure back to the view.
 * The bind request reports only success and leaves an error code to a toast.
 */
package link.kuaishou.p.staff;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.m.staff.BindChildMobileDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class BindPhonePresenter extends BasePresenter<IBindPhoneInterface.IBindPhoneView> implements IBindPhoneInterface.IBindPhonePresenter {

    public BindPhonePresenter(IBindPhoneInterface.IBindPhoneView view) {
        super(view);
    }

    @Override
    public void getCode(AddSmsMessageDTO codeForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().addsmsmessage(BaseHttpBean.create(codeForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<MsgDataBean>>() {
                    @Override
                    public void accept(WebApiResult<MsgDataBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Code 1000 reads the message and key straight from the payload, so a
                        // success reply must carry data or this line throws.
                        if (result.getCode() == 1000) {
                            mView.getCodeSuccess(result.getData().getMessage(), result.getData().getKey());
                        } else {
                            // Here an error code goes to getCodeFailed with the server msg instead
                            // of a toast, so the view decides how to show it.
                            mView.getCodeFailed(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            // A request error also reaches getCodeFailed, with the exception's
                            // message, which is null for a Throwable built without one.
                            mView.getCodeFailed(e.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void bindPhone(BindChildMobileDTO bindPhoneForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().bindChildCustomerMobile(BaseHttpBean.create(bindPhoneForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Only code 1000 calls bindSuccess. Any other code toasts the msg and
                        // gives the view no callback.
                        if (result.getCode() == 1000) {
                            mView.bindSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // On a request error only the dialog is closed. Nothing else tells the
                        // view the bind did not happen.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
