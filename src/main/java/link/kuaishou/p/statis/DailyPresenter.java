/*
 * Loads the daily statistics list and lets the user list and switch shops, for an
 * IDailyInterface.IDailyView. Each of the three requests shows a progress dialog first. It then
 * runs on RxJava's IO scheduler, is observed on the Android main thread, is registered with
 * mView.getMainSubscription(), and hides the dialog in both its success and error consumers. Only
 * code 1000 reaches the view, through getDataSuccess, getMyShopsListSuccess or setShopSuccess. Any
 * other code or a request error just closes the dialog, and no toast is shown anywhere in this
 * presenter.
 */
package link.kuaishou.p.statis;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.DailyReq;
import link.kuaishou.m.statis.StatisDailyDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class DailyPresenter extends BasePresenter<IDailyInterface.IDailyView> implements IDailyInterface.IDailyPresenter {

    public DailyPresenter(IDailyInterface.IDailyView view) {
        super(view);
    }

    /**
     * Sends the DailyReq through the statis API's getstatisdaily call and passes the returned
     * List<StatisDailyDTO> to getDataSuccess.
     */
    @Override
    public void getData(DailyReq req) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper
                        .getInstance()
                        .getStatisApi()
                        .getstatisdaily(BaseHttpBean.create(req))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<StatisDailyDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<StatisDailyDTO>> result) throws Exception {
                                // The dialog is hidden before super.accept and before the code
                                // check, so it closes whatever code the server returns.
                                mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getDataSuccess(result.getData());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Only this error path checks mView for null before hiding the
                                // dialog.
                                if (mView != null) mView.hideDialog();
                            }
                        })
        );
    }

    /**
     * Same dialog handling as getData; on code 1000 the CurrentShopDTO list goes to
     * getMyShopsListSuccess.
     */
    @Override
    public void getMyShopsList() {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                                mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getMyShopsListSuccess(result.getData());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        }));
    }

    /**
     * Sends a ChangeCustomerShopDTO holding shopId through setShop, under a progress dialog. The
     * raw WebApiResult is read only for its code, and on 1000 the view hears setShopSuccess with
     * no data.
     */
    @Override
    public void setCurrentShop(String shopId) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.setShopSuccess();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        })
        );
    }
}
