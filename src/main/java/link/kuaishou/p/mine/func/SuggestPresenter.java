/*
 * Runs the two network calls behind the feedback screen: fetching a temporary file-upload token
 * and posting the feedback form. Each request is built through RetrofitHelper, executed on the io
 * scheduler and delivered on the Android main thread. Its Disposable is added to the view's main
 * CompositeDisposable, so clearing that container cancels it. Results reach the screen through the
 * ISuggestView callbacks.
 */
package link.kuaishou.p.mine.func;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.customer.AddFeedbackInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SuggestPresenter extends BasePresenter<ISuggestInterface.ISuggestView> implements ISuggestInterface.ISuggestPresenter {
    public SuggestPresenter(ISuggestInterface.ISuggestView mView) {
        super(mView);
    }

    @Override
    public void getToken() {
        // Adding the Disposable to the view's container ties the request's lifetime to it; results
        // are observed on the main thread because the callbacks touch the view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getFileApi()
                .gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                               @Override
                               public void accept(WebApiResult<OssBucketBean> stringBaseHttpResult) throws Exception {
                                   super.accept(stringBaseHttpResult);
                                   // Only result code 1000 passes the OssBucketBean to the view;
                                   // any other code shows the server message as a short toast and
                                   // reports failure instead.
                                   if (stringBaseHttpResult.getCode() == 1000) {
                                       mView.getTokenSuccess(stringBaseHttpResult.getData());
                                   } else {
                                       ToastUtils.showShort(stringBaseHttpResult.getMsg());
                                       mView.getTokenFail();
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // A thrown error skips the toast here and only reports failure,
                                // guarded against a null view.
                                if (mView != null) {
                                    mView.getTokenFail();
                                }
                            }
                        }
                ));
    }

    @Override
    public void confirmData(AddFeedbackInfoDTO addFeedbackInfoDTO) {
        // The dialog opened here is closed on the success path and on the error path, so each
        // outcome dismisses it.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getCustomerApi()
                .addfeedbackinfo(BaseHttpBean.create(addFeedbackInfoDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult webApiResult) throws Exception {
                                   // Hidden before the code check so a rejected submission still
                                   // closes the dialog.
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.confirmSuccess();
                                   } else {
                                       // A non-1000 code gets only this toast; the view receives
                                       // no callback beyond hideDialog.
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }
                ));
    }
}
