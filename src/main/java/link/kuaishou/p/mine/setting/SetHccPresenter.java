/*
 * Loads and saves the HCC shop lists for a settings view. Each method shows the view's loading
 * dialog and sends a request through the shared Retrofit common API. It adds the resulting
 * subscription to the view's main subscription container. Results arrive on the Android main
 * thread, where code 1000 counts as success and hands data to the view; any other code shows the
 * server's message as a short toast. Both list loads report to the same getListSuccess callback,
 * so the view cannot tell from the callback alone which list it received.
 */
package link.kuaishou.p.mine.setting;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.setting.HccShopDTO;
import link.kuaishou.m.mine.setting.SaveHccDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Keeps no fields of its own; every method works only through mView, the view given to the
 * constructor and passed up to BasePresenter.
 */
public class SetHccPresenter
        extends BasePresenter<ISetHccInterface.ISetHccView>
        implements ISetHccInterface.ISetHccPresenter {
    public SetHccPresenter(ISetHccInterface.ISetHccView ISetHccView) {
        super(ISetHccView);
    }

    @Override
    public void getHccAddList() {
        mView.showDialog();
        // subscribeOn(io) runs the network call off the UI thread, and observeOn(mainThread)
        // brings the result back to the thread where view calls and toasts must happen.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getHccAddShopList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<HccShopDTO>>>() {
                               @Override
                               public void accept(WebApiResult<List<HccShopDTO>> webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   mView.hideDialog();
                                   // 1000 is the only code treated as success; any other code, for
                                   // example an error code from the server, shows getMsg() and
                                   // does not call getListSuccess.
                                   if (webApiResult.getCode() == 1000) {
                                       mView.getListSuccess(webApiResult.getData());

                                   } else {
                                      ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable thr) throws Exception {
                                super.accept(thr);
                                // Request errors come here instead of the success consumer, so the
                                // view gets no list callback and only the dialog is hidden.
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void getHccQuertList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getHccQueryShopList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<HccShopDTO>>>() {
                               @Override
                               public void accept(WebApiResult<List<HccShopDTO>> webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   mView.hideDialog();
                                   if (webApiResult.getCode() == 1000) {
                                       mView.getListSuccess(webApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable thr) throws Exception {
                                super.accept(thr);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void saveData(SaveHccDTO saveHccDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().saveHccShopList(BaseHttpBean.create(saveHccDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult webApiResult) throws Exception {
                                   super.accept(webApiResult);
                                   mView.hideDialog();
                                   if (webApiResult.getCode() == 1000) {
                                       mView.saveSuccess();
                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable thr) throws Exception {
                                super.accept(thr);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }
}
