/*
 * Feeds the home dashboard. It loads home info, sales figures, order counts, the statistics
 * banner, the current shop, the user's shop list and a page of sale orders, and it switches the
 * current shop. Every request follows one pattern: build the body with BaseHttpBean.create,
 * subscribe on io, observe on the Android main thread, and add the subscription to the view's main
 * container. Code 1000 calls the matching success callback, and other codes are handled per
 * method, with 1010 either kept out of toasts or routed to its own callback. No method shows a
 * dialog, and every transport error stops at the base failure consumer without reaching a view
 * callback.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.home.GetOrderNumForm;
import link.kuaishou.m.home.HomeInfoDTO;
import link.kuaishou.m.home.HomeNumData;
import link.kuaishou.m.home.HomeSaleData;
import link.kuaishou.m.home.HomeStatisticsShareDTO;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class HomeManagePresenter extends BasePresenter<IHomeManageInterface.IHomeManageView> implements IHomeManageInterface.IHomeManagePresenter {
    public HomeManagePresenter(IHomeManageInterface.IHomeManageView mView) {
        super(mView);
    }

    @Override
    public void getData(int page,int size) {
        // page and size go straight into the paging DTO, so getData(1, 10) requests pageNum 1 with
        // pageSize 10. Neither value is bounds-checked here.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHomeApi().gethomeinfo(BaseHttpBean.create(PageDTO.create().setPageNum(page).setPageSize(size)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<HomeInfoDTO>>() {
                    @Override
                    public void accept(WebApiResult<HomeInfoDTO> homeInfoDTOWebApiResult) throws Exception {
                        super.accept(homeInfoDTOWebApiResult);
                        if (homeInfoDTOWebApiResult.getCode() == 1000) {
                            mView.onSuccess(homeInfoDTOWebApiResult.getData());
                        } else if(homeInfoDTOWebApiResult.getCode()!=1010){
                            ToastUtils.showShort(homeInfoDTOWebApiResult.getMsg());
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
    public void getSaleData() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHomeApi().gethomesaleinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<HomeSaleData>>() {
                    @Override
                    public void accept(WebApiResult<HomeSaleData> homeSaleBean) throws Exception {
                        super.accept(homeSaleBean);
                        if (homeSaleBean.getCode() == 1000) {
                            mView.getSaleDataSuccess(homeSaleBean.getData());
                        } else if(homeSaleBean.getCode()!=1010){
                            ToastUtils.showShort(homeSaleBean.getMsg());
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
    public void getCurrentData() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getcurrentshopinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CurrentShopDTO>>() {
                    @Override
                    public void accept(WebApiResult<CurrentShopDTO> currentShopBean) throws Exception {
                        super.accept(currentShopBean);
                        // Only code 1000 reaches the view. Every other code is ignored without a
                        // toast.
                        if (currentShopBean.getCode() == 1000) {
                            mView.getCurrentSuccess(currentShopBean.getData());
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
    public void getMyShopsList() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> objectWebApiResult) throws Exception {
                        super.accept(objectWebApiResult);
                        if (objectWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(objectWebApiResult.getData());
                        } else if(objectWebApiResult.getCode()!=1010) {
                            mView.onFail(objectWebApiResult.getMsg());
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
        // shopId is wrapped in a ChangeCustomerShopDTO. The success path uses a plain RxJava
        // Consumer rather than SuccessConsumer, so no base handling runs before the code check,
        // and any code other than 1000 is ignored without notifying the view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        if (webApiResult.getCode()==1000){
                            mView.setShopSuccess();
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
    public void getsaleorderpage(SaleOrderQueryForm form) {
        // Uses the plain sale-order page endpoint, not the hang variant used by HomeGdPresenter.
        // Codes other than 1000 are ignored.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getDataSuccess(pageInfoWebApiResult.getData());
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
    public void getHomeNum(GetOrderNumForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHomeApi().getordernum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<HomeNumData>>() {
                    @Override
                    public void accept(WebApiResult<HomeNumData> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getHomeNumSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1010) {
                            mView.failToWh(webApiResult.getMsg());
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
    public void getHomeBanner() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHomeApi().gethomestatisticsshare(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<HomeStatisticsShareDTO>>() {
                    @Override
                    public void accept(WebApiResult<HomeStatisticsShareDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getHomeBannerSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1010) {
                            mView.getHomeBannerFail();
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
