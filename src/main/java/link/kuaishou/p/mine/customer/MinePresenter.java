/*
 * Serves MineInterface.IMineView with three requests: the shop list, a switch of the current shop,
 * and permission data from an activation call. Each uses an API from RetrofitHelper, runs on the
 * IO scheduler, is observed on the main thread, and is held in the view's CompositeDisposable. The
 * shop list and the permission call show a dialog around the request. Failure reporting differs by
 * method: onFail with the message, a toast, or both.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class MinePresenter extends BasePresenter<MineInterface.IMineView> implements MineInterface.IMinePresenter {

    public MinePresenter(MineInterface.IMineView view) {
        super(view);
    }

    @Override
    public void getMyShopsList() {
        mView.showDialog();
        // The request body is built with no form; BaseHttpBean.create() gets no argument.
        Disposable subscribe = RetrofitHelper.getInstance()
                .getShopsApi()
                .getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    // This is a plain RxJava Consumer, not SuccessConsumer, so no shared success
                    // handling runs before this code check.
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(listWebApiResult.getData());
                        } else {
                            // A non-1000 code goes to onFail without a toast, leaving the view to
                            // decide how to show the message.
                            mView.onFail(listWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport error only hides the dialog; onFail is not called, so the
                        // view gets no message in this case.
                        super.accept(throwable);
                        if (mView!=null)
                        mView.hideDialog();
                    }
                });
        mView.getMainSubscription().add(subscribe);
    }

    @Override
    public void setCurrentShop(String shopId) {
        // Runs without a dialog. A non-1000 code is toasted and handed to onFail, which puts back
        // the shop the view switched to locally.
        Disposable subscribe = RetrofitHelper.getInstance()
                .getShopsApi()
                .setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        if (webApiResult.getCode() == 1000) {
                            mView.setShopSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors stop after the base FailConsumer, so the view gets neither
                    // setShopSuccess nor onFail.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
        mView.getMainSubscription().add(subscribe);
    }

    @Override
    public void getUserPermission(ActivationAppForm form) {
        // This method, unlike getMyShopsList, guards showDialog and hideDialog with null checks.
        if (mView!=null)
        mView.showDialog();
        Disposable subscribe = RetrofitHelper.getInstance()
                .getStaffApi()
                .activationApp(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PermissionSettingData>>() {
                    @Override
                    public void accept(WebApiResult<PermissionSettingData> activateStaffAppDTOWebApiResult) throws Exception {
                        if (mView!=null)
                            mView.hideDialog();
                        // super.accept runs after the dialog is hidden, so the dialog closes even
                        // if the base handling throws.
                        super.accept(activateStaffAppDTOWebApiResult);
                        if (activateStaffAppDTOWebApiResult.getCode() == 1000) {
                            mView.getUserPermissionSuccess(activateStaffAppDTOWebApiResult.getData());
                        } else {
                            // A non-1000 code is only toasted; IMineView has no failure callback
                            // for permissions.
                            ToastUtils.showShort(activateStaffAppDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null)
                            mView.hideDialog();
                    }
                });
        mView.getMainSubscription().add(subscribe);
    }
}
