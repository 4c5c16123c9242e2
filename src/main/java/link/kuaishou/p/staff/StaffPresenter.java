/*
 * Loads a paged, keyword-filtered staff list for one shop, fetches a shop list and switches the
 * current shop, each through a Retrofit call run with RxJava. Each request is built here, runs on
 * the io scheduler and is observed on the Android main thread. Its Disposable is added to the
 * view's main subscription container. When the returned code is 1000, the result goes to an
 * IStaffInterface.IStaffView success callback. Any other code toasts the server message, and for
 * the staff list it also calls getFail.
 */
package link.kuaishou.p.staff;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.StaffBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class StaffPresenter extends BasePresenter<IStaffInterface.IStaffView> implements IStaffInterface.IStaffPresenter {
    /**
     * The mView field used by every method below is not declared here and comes from
     * BasePresenter.
     */
    public StaffPresenter(IStaffInterface.IStaffView view) {
        super(view);
    }

    /**
     * Builds a PageDTO from the four arguments through its chained setters and sends it with
     * getChildCustomerPage.
     */
    @Override
    public void getData(int pageNum, int pageSize, String keyWord,String shopId) {

        // The request runs on the io scheduler, but the handlers run on the main thread because
        // they call view methods that update Android UI.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi()
                .getChildCustomerPage(BaseHttpBean.create(PageDTO.create()
                        .setPageSize(pageSize)
                        .setKeyWord(keyWord)
                        .setPageNum(pageNum).setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StaffBean>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StaffBean>> loginResultHttpBean) throws Exception {
                        super.accept(loginResultHttpBean);
                        if (loginResultHttpBean.getCode() == 1000) {
                            // pageNum picks the callback. For example, 1 (or 0 or a negative
                            // value) goes to getDataSuccess, while 2 and above go to
                            // getMoreSuccess, so callers must pass 1 for a first or refreshed
                            // page.
                            if (pageNum > 1) {
                                mView.getMoreSuccess(loginResultHttpBean.getData());
                            } else {
                                mView.getDataSuccess(loginResultHttpBean.getData());
                            }
                        } else {
                            // For any code other than 1000, the server message is shown as a short
                            // toast and is also passed to getFail, so the view gets both.
                            ToastUtils.showShort(loginResultHttpBean.getMsg());
                            mView.getFail(loginResultHttpBean.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // mView is checked for null before getFail receives the throwable's
                        // message, which is null for exceptions built without one.
                        if (mView != null) {
                            mView.getFail(throwable.getMessage());
                        }
                    }
                }));

    }

    @Override
    public void getMyShopsList() {
        // Sends a BaseHttpBean built with no arguments to getMyShopsList. This handler is a plain
        // RxJava Consumer, so no SuccessConsumer base logic runs before the code check.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(listWebApiResult.getData());
                        } else {
                            // A code other than 1000 only shows a toast, and the view gets no
                            // failure callback. Errors go only to FailConsumer's own accept.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void setCurrentShop(String shopId) {
        // Wraps shopId in a ChangeCustomerShopDTO and sends it with setShop. The response is read
        // as a raw WebApiResult because only its code and message are used.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult loginResultHttpBean) throws Exception {
                        if (loginResultHttpBean.getCode() == 1000) {
                            // setShopSuccess carries no data. On any code other than 1000 the view
                            // is not called and the message is only toasted.
                            mView.setShopSuccess();
                        } else {
                            ToastUtils.showShort(loginResultHttpBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
