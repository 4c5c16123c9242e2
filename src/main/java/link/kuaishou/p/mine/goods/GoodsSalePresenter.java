/*
 * Loads sale data for a goods sales screen: per-SKU sale detail, a page of customer sale detail,
 * daily sale chart data and an export record. It also lists the user's shops and switches the
 * current shop. Sale requests go through RetrofitHelper's goods API and shop requests through its
 * shops API. Each request runs on the IO scheduler, is observed on the main thread, and is added
 * to the view's getMainSubscription container. Code 1000 leads to the matching success callback;
 * other codes are toasted or dropped, depending on the method.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class GoodsSalePresenter extends BasePresenter<IGoodsSaleInterface.IGoodsSaleView> implements IGoodsSaleInterface.IGoodsSalePresenter {
    public GoodsSalePresenter(IGoodsSaleInterface.IGoodsSaleView mView) {
        super(mView);
    }

    /**
     * isShowDialog governs the showDialog call and both hideDialog calls. With false, the request
     * runs without touching the dialog. With true, the dialog is shown before subscribing and
     * closed in both the success and error handlers.
     */
    @Override
    public void getSkuData(GoodsSaleRequesetForm form, boolean isShowDialog) {
        // Returning early skips the request entirely; the subscription container comes from mView,
        // so there is nowhere to add it.
        if (mView == null) {
            return;
        }

        if (isShowDialog) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getclothingsaledetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingSaleDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothingSaleDetailDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (isShowDialog) {
                            mView.hideDialog();
                        }
                        // Non-1000 codes are dropped with no toast or view callback; only the
                        // dialog, when shown, is closed.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSkuDataSuccess(pageInfoWebApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (isShowDialog) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Unlike getSkuData, this always shows the dialog. The reply is a PageInfo of
     * CsrCustomerSaleDetailDTO.
     */
    @Override
    public void getSalesData(GoodsSaleRequesetForm form) {
        if (mView == null) {
            return;
        }

        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getcsrcustomersaledetailpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CsrCustomerSaleDetailDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CsrCustomerSaleDetailDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        mView.hideDialog();
                        // Only code 1000 reaches getSalesDataSuccess. The dialog has already been
                        // hidden on every path that reaches this check.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSalesDataSuccess(pageInfoWebApiResult.getData());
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
     * Uses the shops API rather than the goods API, and subscribes with a plain RxJava Consumer.
     * No base success handling therefore runs before the code check.
     */
    @Override
    public void getMyShopsList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                        mView.hideDialog();
                        // Code 1000 passes the list of CurrentShopDTO to getMyShopsListSuccess;
                        // any other code only toasts the server message.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Wraps shopId in a ChangeCustomerShopDTO built by chaining create().setShopId(shopId). No
     * dialog is shown for this request.
     */
    @Override
    public void setCurrentShop(String shopId) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // Code 1000 calls setShopSuccess and other codes toast the message. A
                        // transport error reaches only the base error consumer, with no view
                        // callback.
                        if (webApiResult.getCode() == 1000) {
                            mView.setShopSuccess();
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
     * Sends the same form type as the other sale requests but asks for export data. The reply is
     * an ExportClothingSaleDetailDTO.
     */
    @Override
    public void getExcelData(GoodsSaleRequesetForm requestForm) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().exportClothingSaleDetail(BaseHttpBean.create(requestForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<ExportClothingSaleDetailDTO>>() {
                            @Override
                            public void accept(WebApiResult<ExportClothingSaleDetailDTO> quoteBean) throws Exception {
                                super.accept(quoteBean);
                                // The dialog is closed before the branch. Code 1000 then gives
                                // getExcelDataSuccess the export DTO, and any other code toasts
                                // the server message.
                                mView.hideDialog();
                                if (quoteBean.getCode() == 1000) {
                                    mView.getExcelDataSuccess(quoteBean.getData());
                                } else {
                                    ToastUtils.showShort(quoteBean.getMsg());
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
     * Shows no dialog. The list of GoodsSaleDTO reaches getSalesChartDataSuccess only on code
     * 1000; other codes and transport errors give the view no callback.
     */
    @Override
    public void getSalesChartData(GoodsSaleRequesetForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getClothingDailySale(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<GoodsSaleDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<GoodsSaleDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSalesChartDataSuccess(pageInfoWebApiResult.getData());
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
