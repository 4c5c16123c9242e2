/*
 * Handles the two network steps of a data reset, requesting an SMS code and submitting the reset
 * form, both through the common API. Each step shows a loading dialog, runs on the io scheduler,
 * reports on the main thread and is added to the view's CompositeDisposable. Both handlers hide
 * the dialog. Code requests report their outcome through getCodeSuccess or getCodeFailed. A failed
 * reset only shows a toast on a non-1000 code and gives no feedback on an error.
 */
package link.kuaishou.p.mine.setting;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.m.mine.setting.ResetDataForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ResetDataPresenter extends BasePresenter<IResetDataInterface.IResetDataView> implements IResetDataInterface.IResetDataPresenter{

    public ResetDataPresenter(IResetDataInterface.IResetDataView iResetDataView) {
        super(iResetDataView);
    }

    @Override
    public void getCode(AddSmsMessageDTO smsMessageDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().addsmsmessageforreset(BaseHttpBean.create(smsMessageDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<MsgDataBean>>() {
                    @Override
                    public void accept(WebApiResult<MsgDataBean> webApiResult) throws Exception {
                        // hideDialog runs before super.accept, so the dialog is already closed if
                        // the base handling throws.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            // The data object is read twice: the message goes first and the key
                            // second. For example, a reply carrying message M and key K calls
                            // getCodeSuccess(M, K).
                            mView.getCodeSuccess(webApiResult.getData().getMessage() , webApiResult.getData().getKey());
                        } else {
                            mView.getCodeFailed(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                            // Network errors also go through getCodeFailed, with the Throwable's
                            // message, which can be null.
                            mView.getCodeFailed(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void resetData(ResetDataForm resetDataForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().resetData(BaseHttpBean.create(resetDataForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // As in getCode, the dialog is hidden before the base handling runs.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            // resetDataSuccess is the only success signal; on any other code the
                            // view gets no callback, only the toast.
                            mView.resetDataSuccess();
                        } else ToastUtils.showShort(webApiResult.getMsg());
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
