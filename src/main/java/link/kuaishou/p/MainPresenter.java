/*
 * Runs the main screen's network calls through RetrofitHelper and RxJava. Each method sends a
 * BaseHttpBean request on the io scheduler, delivers the result on the main thread and adds the
 * subscription to the view's getMainSubscription. A response code of 1000 counts as success. Other
 * codes lead to a view failure callback, a toast or nothing, depending on the method. Except in
 * getBaseData, the overridden accept methods call the SuccessConsumer/FailConsumer super first and
 * then branch on the result.
 */
package link.kuaishou.p;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.home.KdbPurchaseForm;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class MainPresenter extends BasePresenter<IMainInterface.IMainView> implements IMainInterface.IMainPresenter {


    /**
     * The view given here is the mView that every method below reports to.
     */
    public MainPresenter(IMainInterface.IMainView mainView) {
        super(mainView);
    }

    /**
     * Fetches the same current-shop info as getCurrentData. On success it stores the data globally
     * instead of notifying the view. A non-1000 code goes to onFail with the server message, and a
     * transport error only reaches FailConsumer.
     */
    @Override
    public void getBaseData() {
        // Like the other methods, this disposable goes to getMainSubscription. Results go
        // through a plain Consumer, not SuccessConsumer.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getcurrentshopinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<CurrentShopDTO>>() {
                    @Override
                    public void accept(WebApiResult<CurrentShopDTO> webApiResult) throws Exception {
                        if ( webApiResult.getCode() == 1000 ) {
                            // The whole DTO goes into KuaiShouAppHolder, and its shop id is copied
                            // into AppHolder for code that reads only the id.
                            KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(webApiResult.getData());
                            AppHolder.setShopId(webApiResult.getData().getShopId());
                        } else {
                            mView.onFail(webApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Only code 1000 reaches the view. For any other code this method does nothing beyond the
     * SuccessConsumer super call.
     */
    @Override
    public void getOssToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (  webApiResult.getCode() == 1000 ) {
                            mView.getOssTokenSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Has three outcomes: getUserPermissionSuccess on code 1000, getUserPermissionFail on any
     * other code, and getUserPerFail when the request errors.
     */
    @Override
    public void getUserPermission(ActivationAppForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().activationApp(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PermissionSettingData>>() {
                    @Override
                    public void accept(WebApiResult<PermissionSettingData> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (  webApiResult.getCode() == 1000 ) {
                            mView.getUserPermissionSuccess(webApiResult.getData());
                        } else {
                            mView.getUserPermissionFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // mView is checked for null before the error callback is invoked.
                        if(mView != null) {
                            mView.getUserPerFail();
                        }

                    }
                }));
    }

    /**
     * On a code other than 1000, the server message is shown as a toast and the view is not
     * called.
     */
    @Override
    public void getUserInfo() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getLoginApi().getcustomerinfobyid(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<UserInfoBean>>() {
                    @Override
                    public void accept(WebApiResult<UserInfoBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (  webApiResult.getCode() == 1000 ) {
                            mView.getUserInfoSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Calls the same activationApp endpoint with the same kind of form as getUserPermission, but
     * the result goes to getPrintSettingSuccess. Other codes and errors never reach the view.
     */
    @Override
    public void getPrintSetting(ActivationAppForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().activationApp(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PermissionSettingData>>() {
                    @Override
                    public void accept(WebApiResult<PermissionSettingData> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (  webApiResult.getCode() == 1000 ) {
                            mView.getPrintSettingSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Same endpoint as getBaseData, but the data goes to the view through getCurrentSuccess
     * instead of into global state.
     */
    @Override
    public void getCurrentData() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getcurrentshopinfo( BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CurrentShopDTO>>() {
                    @Override
                    public void accept(WebApiResult<CurrentShopDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (  webApiResult.getCode() == 1000 ) {
                            mView.getCurrentSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * The result type is raw because only the code and message are used. Success shows a fixed
     * import-succeeded toast, and any other code toasts the server message.
     */
    @Override
    public void importKdb(KdbPurchaseForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().importKdbPurchase( BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (  webApiResult.getCode() == 1000 ) {
                            ToastUtils.showShort("导入成功");
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Every outcome that arrives ends in exactly one view callback: checkGcSuccess on code 1000,
     * checkGcFail after a toast for other codes, and checkGcFail on a transport error.
     */
    @Override
    public void checkGc(MineItemTest item) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGcAccount( BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CheckFactoryDTO>>() {
                    @Override
                    public void accept(WebApiResult<CheckFactoryDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (  webApiResult.getCode() == 1000 ) {
                            // item is captured from the checkGc argument and passed back
                            // unchanged.
                            mView.checkGcSuccess(webApiResult.getData(), item);
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.checkGcFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Called after the FailConsumer super call, so the view still hears about
                        // a failure when the request itself errors.
                        mView.checkGcFail();
                    }
                }));
    }

}
