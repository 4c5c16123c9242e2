/*
 * Drives a list screen of stock-out send records. It handles paged loading, a summary total, a
 * single-row refresh by out id, the detail lookup, and listing and switching the user's shops.
 * Each method returns silently when mView or its main subscription container is null. Otherwise it
 * subscribes on the IO scheduler, observes on the main thread, and adds the subscription to that
 * container. The paging and summary requests take the same SaleOrderQueryForm, and result code
 * 1000 is the only code that passes data to a success callback.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SendPageSumDTO;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ShListPresenter extends BasePresenter<IShListInterface.IShListView>
        implements IShListInterface.IShListPresenter {

    public ShListPresenter(IShListInterface.IShListView view) {
        super(view);
    }

    /**
     * Loads one page of send records. Code 1000 gives the page to getsendgetpageSuccess. Code 1002
     * toasts and calls getsendgetpageFailByPermission. Any other code, or a thrown error, ends in
     * getsendgetpageFail, so each outcome reaches exactly one view callback.
     */
    @Override
    public void getsendgetpage(SaleOrderQueryForm statisStockForm) {
        // This guard turns a call made after the view is gone into a silent no-op rather than a
        // NullPointerException on mView.
        if (mView == null || mView.getMainSubscription() == null) {
            return;
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .getsendgetpage(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<StockOutPageDTO>> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getsendgetpageSuccess(listWebApiResult.getData());
                                   } else if (listWebApiResult.getCode() == 1002){
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                       mView.getsendgetpageFailByPermission();
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                       mView.getsendgetpageFail();
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   mView.getsendgetpageFail();
                               }
                           }

                ));
    }

    /**
     * Fetches totals for the same filter. Only code 1000 reaches the view; any other code or error
     * is dropped with no toast and no callback.
     */
    @Override
    public void getsendgetsum(SaleOrderQueryForm statisStockForm) {
        if (mView == null || mView.getMainSubscription() == null) {
            return;
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .getsendgetsum(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SendPageSumDTO>>() {
                               @Override
                               public void accept(WebApiResult<SendPageSumDTO> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getsendgetsumSuccess(listWebApiResult.getData());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                               }
                           }

                ));
    }

    /**
     * Lists the user's shops behind a loading dialog, which is hidden in both handlers. A non-1000
     * code toasts the server message.
     */
    @Override
    public void getMyShopsList() {
        if (mView == null || mView.getMainSubscription() == null) {
            return;
        }
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi()
                        .getMyShopsList(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                                       @Override
                                       public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                                           super.accept(listWebApiResult);
                                           mView.hideDialog();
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
                                           mView.hideDialog();
                                       }
                                   }

                        ));
    }

    /**
     * Switches the current shop by wrapping shopId in a ChangeCustomerShopDTO. Only code 1000
     * calls setShopSuccess; other codes are ignored with no toast.
     */
    @Override
    public void setCurrentShop(String shopId) {
        if (mView == null || mView.getMainSubscription() == null) {
            return;
        }
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi()
                        .setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<WebApiResult>() {
                                       @Override
                                       public void accept(WebApiResult ossBucketBeanWebApiResult) throws Exception {
                                           if (ossBucketBeanWebApiResult.getCode() == 1000) {
                                               mView.setShopSuccess();
                                           }
                                       }
                                   }
                                , new FailConsumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        super.accept(throwable);
                                    }
                                }
                        ));
    }

    /**
     * Makes the same detail request as ShDetailPresenter.getDetail, with the detached-view guard
     * added. On code 1000 the DTO goes to getDetailSuccess.
     */
    @Override
    public void getDetail(StockOutIdForm stockOutIdForm) {
        if (mView == null || mView.getMainSubscription() == null) {
            return;
        }
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getStockOutApi()
                .getstockoutsendinfo(BaseHttpBean.create(stockOutIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockOutSendInfoDTO>>() {
                               @Override
                               public void accept(WebApiResult<StockOutSendInfoDTO> noDataWebApiResult) throws Exception {
                                   super.accept(noDataWebApiResult);
                                   mView.hideDialog();
                                   if (noDataWebApiResult.getCode() == 1000) {
                                       mView.getDetailSuccess(noDataWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(noDataWebApiResult.getMsg());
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
                           }

                ));
    }

    /**
     * Reuses the page endpoint to refresh a single row. On code 1000 the page goes to
     * getsendgetpageSingleSuccess along with the form's outId. Other codes and errors are ignored.
     */
    @Override
    public void getsendgetpageSingle(SaleOrderQueryForm statisStockForm) {
        if (mView == null || mView.getMainSubscription() == null) {
            return;
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .getsendgetpage(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<StockOutPageDTO>> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000) {
                                       // getOutId() is read from the captured form when the
                                       // response arrives, not when the request is sent. Changing
                                       // the form in between therefore changes the id reported.
                                       mView.getsendgetpageSingleSuccess(listWebApiResult.getData(),statisStockForm.getOutId());
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                               }
                           }

                ));
    }
}
