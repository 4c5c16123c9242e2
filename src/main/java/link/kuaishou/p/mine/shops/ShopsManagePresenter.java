/*
 * Drives the shop list screen by turning each view request into a Retrofit call whose RxJava
 * stream runs on the io scheduler and delivers its result on the Android main thread. Every
 * subscription is added to the view's CompositeDisposable, so disposing that container cancels any
 * request still in flight. A WebApiResult code of 1000 is treated as success and routed to the
 * matching view callback; other codes go to a failure callback or a toast. Switching company
 * chains into a user info reload, so the view learns of the switch through getUserInfoSuccess.
 */
package link.kuaishou.p.mine.shops;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.mine.shops.UpdateCompanyForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ShopsManagePresenter extends BasePresenter<IShopsManageInterface.IShopsManageView> implements IShopsManageInterface.IShopsManagePresenter {

    public ShopsManagePresenter(IShopsManageInterface.IShopsManageView view) {
        super(view);
    }

    /**
     * Requests one page of shops: pageNum and pageSize go into a PageDTO wrapped by BaseHttpBean,
     * so getData(1, 20) asks for page 1 with 20 rows. The request is identical to getMoreData;
     * only the view callbacks differ.
     */
    @Override
    public void getData(int pageNum, int pageSize) {
        // mView is dereferenced here without a null check, so this must be called while the view
        // is attached.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi()
                        .getShopsList(BaseHttpBean.create(PageDTO.create().setPageNum(pageNum).setPageSize(pageSize)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ShopInfoPageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<ShopInfoPageDTO>> data) throws Exception {
                                // The base SuccessConsumer handling runs first, before the result
                                // code is inspected.
                                super.accept(data);
                                // Only code 1000 counts as success. Any other code hands the
                                // server message to onFail, so business errors and transport
                                // errors reach the same view method.
                                if (data.getCode() == 1000) {
                                    mView.onSuccess(data.getData(),data.getMsg());
                                } else {
                                    mView.onFail(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // The error path checks mView for null before reporting the
                                // throwable's message, and that message can itself be null.
                                if (mView != null) {
                                    mView.onFail(throwable.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Loads a further page with the same request as getData, but reports to onLoadMoreSuccess and
     * onLoadMoreFail. The caller picks pageNum, for example page 3 after pages 1 and 2 were shown.
     */
    @Override
    public void getMoreData(int pageNum, int pageSize) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi()
                        .getShopsList(BaseHttpBean.create(PageDTO.create().setPageNum(pageNum).setPageSize(pageSize)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ShopInfoPageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<ShopInfoPageDTO>> data) throws Exception {
                                super.accept(data);
                                // Code 1000 delivers the page and the message; other codes send
                                // the server message to onLoadMoreFail.
                                if (data.getCode() == 1000) {
                                    mView.onLoadMoreSuccess(data.getData(),data.getMsg());
                                } else {
                                    mView.onLoadMoreFail(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Transport errors also end in onLoadMoreFail, carrying the
                                // throwable's message.
                                if (mView != null) {
                                    mView.onLoadMoreFail(throwable.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Sends the company change form. On success it reloads user info instead of reporting
     * directly, so the view sees the outcome through getUserInfoSuccess.
     */
    @Override
    public void setNewCompany(UpdateCompanyForm form) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi()
                        .setNewCompany(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult webApiResult) throws Exception {
                                super.accept(webApiResult);
                                if (webApiResult.getCode() == 1000) {
                                    // Issues a second request whose subscription joins the same
                                    // CompositeDisposable, so disposing the view still cancels the
                                    // whole chain.
                                    getUserInfo();
                                }else{
                                    // A failure code is shown only as a toast, and the view gets
                                    // no callback.
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a transport error only the base FailConsumer handling runs,
                                // and no view method is called.
                                super.accept(throwable);
                            }
                        })
        );
    }

    /**
     * Fetches the customer profile with an empty BaseHttpBean body; it is also reached from
     * setNewCompany after a successful switch.
     */
    @Override
    public void getUserInfo() {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getLoginApi()
                        .getcustomerinfobyid(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<UserInfoBean>>() {
                            @Override
                            public void accept(WebApiResult<UserInfoBean> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000) {
                                    mView.getUserInfoSuccess(data.getData());
                                } else {
                                    // Non-1000 codes only toast the server message, and transport
                                    // errors below reach no view method.
                                    ToastUtils.showShort(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        })
        );
    }

    /**
     * Fetches a temporary token, returned as an OssBucketBean, through the file API.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getFileApi()
                        .gettemptoken(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                            @Override
                            public void accept(WebApiResult<OssBucketBean> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000) {
                                    mView.getTokenSuccess(data.getData());
                                } else {
                                    // A failure code both toasts the message and calls
                                    // getTokenFail, so the view always hears of a failed token
                                    // request.
                                    ToastUtils.showShort(data.getMsg());
                                    mView.getTokenFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Transport errors skip the toast and only call getTokenFail,
                                // after a null check on mView.
                                if (mView != null) {
                                    mView.getTokenFail();
                                }
                            }
                        })
        );
    }
}
