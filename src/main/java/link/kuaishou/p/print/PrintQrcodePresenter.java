/*
 * Saves print settings for the view. savePrint shows a progress dialog, sends the
 * UpdatePrintSettingDTO through the common API on the IO scheduler, and reports on the main thread
 * through saveSuccess or saveFail. The subscription is held in the view's CompositeDisposable, so
 * it is dropped when that container is disposed.
 */
package link.kuaishou.p.print;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PrintQrcodePresenter extends BasePresenter<IPrintQcodeInterface.IPrintQcodeView> implements IPrintQcodeInterface.IPrintQcodePresenter {
    public PrintQrcodePresenter(IPrintQcodeInterface.IPrintQcodeView view) {
        super(view);
    }

    @Override
    public void savePrint(UpdatePrintSettingDTO updatePrintSettingDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getCommonApi().updatePrintSetting(
                        BaseHttpBean.create(updatePrintSettingDTO)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult webApiResult) throws Exception {
                                // The dialog is closed before the code is examined, so it closes
                                // on every server answer.
                                mView.hideDialog();
                                super.accept(webApiResult);
                                // Only code 1000 counts as saved. Any other code toasts the server
                                // message and calls saveFail.
                                if (webApiResult.getCode() == 1000) {
                                    mView.saveSuccess();
                                } else {
                                    ToastUtils.showShort(webApiResult.getMsg());
                                    mView.saveFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A transport error only closes the dialog; in this case the view
                                // receives neither saveSuccess nor saveFail.
                                super.accept(throwable);
                                if (mView != null)
                                    mView.hideDialog();
                            }
                        })
        );
    }
}
