/*
 * Serves the statistics, shop, customer, stock and sale-order screens by turning each view request
 * into one asynchronous HTTP call made through the RetrofitHelper singleton's API groups. Each
 * method wraps its form in BaseHttpBean.create, or calls it with no argument, runs the call on the
 * RxJava io scheduler, delivers the reply on the Android main thread, and adds the returned
 * subscription to the container the view gives back from getMainSubscription. On the main thread,
 * a reply whose code equals 1000 hands its data to a view success callback. Other codes usually go
 * to a matching fail callback with the server message, though a few methods show a toast or do
 * nothing instead. Transport errors reach a FailConsumer, which in most methods only runs its base
 * handler; the class has no fields of its own, so requests can be issued in any order and may
 * overlap.
 */
package link.kuaishou.p.statis;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.DesignerListDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.CsrCustomerInfoForm;
import link.kuaishou.m.saleorder.CustomerSaleOrderForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.statis.ClothingStockReq;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.kuaishou.m.statis.ClothingStockSeqSumDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.kuaishou.m.statis.StatisAllotDeptDTO;
import link.kuaishou.m.statis.StatisAllotSumDTO;
import link.kuaishou.m.statis.StatisCheckStockSkuDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisClothingSaleSumDTO;
import link.kuaishou.m.statis.StatisCsrCustomerAllDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleSumDTO;
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.m.statis.StatisDifClothingSumDTO;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.m.statis.StatisShopPayAllDTO;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.m.statis.StatisShopSaleSumDTO;
import link.kuaishou.m.statis.StatisSkuSaleDTO;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Each public method answers one request from IStatisListView and reports back through that view's
 * callbacks. The pattern repeats across the class: the network call runs on io, the handlers run
 * on the main thread, the result code is checked, and the view is called. To add a request, copy a
 * method of the same result shape, because the generic type of the SuccessConsumer must match the
 * Observable the API method returns.
 */
public class StatisPresenter extends BasePresenter<IStatisInterface.IStatisListView> implements IStatisInterface.IStatisListPresenter {

    /**
     * The view is handed to BasePresenter, and every method below reaches it through the inherited
     * mView field. Each request method calls mView.getMainSubscription() straight away, so mView
     * must refer to a live view whenever a request is made.
     */
    public StatisPresenter(IStatisInterface.IStatisListView view) {
        super(view);
    }

    /**
     * Requests the reconcile summary for the given customer form. The isAll flag is never sent to
     * the server. The success handler captures it and hands it back unchanged with the data, so a
     * view that issues this once with true and once with false can tell which reply it is
     * receiving. The fail callback gets only the message, not the flag.
     */
    @Override
    public void getReconcile(CsrCustomerReconcileForm form, boolean isAll) {
        // Order matters in this chain: subscribeOn puts the HTTP call on the io scheduler, and
        // observeOn moves both consumers onto the main thread, so the view callbacks can update
        // the UI directly. The Disposable that subscribe returns goes into the view's subscription
        // container, which ties this request to that container rather than to the presenter.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getreconcile(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ReconcileDTO>>() {
                    @Override
                    public void accept(WebApiResult<ReconcileDTO> result) throws Exception {
                        // The base SuccessConsumer handles the result before the code check, so
                        // whatever it does happens before either view callback. Every other
                        // SuccessConsumer in this class keeps this order, except getImgList and
                        // the dialog-hiding methods, which reorder around the dialog.
                        super.accept(result);
                        // Success means a code of exactly 1000. For example, code 1000 calls
                        // getReconcileSuccess with getData(), and any other value calls
                        // getReconcileFail with getMsg(). The data is passed on without a null
                        // check.
                        if (result.getCode() == 1000) {
                            mView.getReconcileSuccess(result.getData(), isAll);
                        } else {
                            mView.getReconcileFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors thrown by the call itself, such as I/O or conversion failures,
                        // end up here. Only the base handler runs, so on this path the method
                        // itself sends nothing to the view. A screen waiting on
                        // getReconcileSuccess or getReconcileFail hears nothing from this
                        // presenter in that case.
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Fetches the shop member totals with no caller filter: BaseHttpBean.create() gets no form,
     * and the list reply goes to the view as it is. The view must read any scope, such as the
     * current shop, from elsewhere, because this request sends none.
     */
    @Override
    public void getStatisShopMemberAll() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopmemberall(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StatisShopMemberAllDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<StatisShopMemberAllDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisShopMemberAllSuccess(result.getData());
                        } else {
                            mView.getStatisShopMemberAllFail(result.getMsg());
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
     * Works like getStatisShopMemberAll but returns the shop payment totals. No form is sent, a
     * list of StatisShopPayAllDTO comes back, and transport errors reach only the base handler.
     */
    @Override
    public void getStatisShopPayAll() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshoppayall(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StatisShopPayAllDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<StatisShopPayAllDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisShopPayAllSuccess(result.getData());
                        } else {
                            mView.getStatisShopPayAllFail(result.getMsg());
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
     * Loads one page of reconcile sequence rows for the form. The PageInfo wrapper goes to the
     * view whole, so page numbers and totals are read by the view, and the next page is requested
     * by calling this method again with an updated form.
     */
    @Override
    public void getReconcileSeqPage(CsrCustomerReconcileForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getreconcileseqpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ReconcileSeqPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ReconcileSeqPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getReconcileSeqPageSuccess(result.getData());
                        } else {

                            mView.getReconcileSeqPageFail(result.getMsg());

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
     * Loads a page of reconcile rows per customer. getReSingle, at the end of this class, calls
     * the same getcsrcustomerreconcile endpoint with the same form type. The two differ only in
     * what they pass to the view and in how they treat codes other than 1000.
     */
    @Override
    public void getCsrcustomerreconcile(CsrCustomerReconcileForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getcsrcustomerreconcile(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CsrCustomerReconcileDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CsrCustomerReconcileDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getCsrcustomerreconcileSuccess(result.getData());
                        } else {
                            mView.getCsrcustomerreconcileFail(result.getMsg());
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
     * Fetches the single summed reconcile record for a form of the same type the list uses. This
     * request is separate from getCsrcustomerreconcile, and nothing here chains the two. If both
     * are issued, their replies can arrive in either order, so the view must not assume the total
     * comes before or after the page.
     */
    @Override
    public void getCsrcustomerreconcileSum(CsrCustomerReconcileForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getcsrcustomerreconcilesum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrCustomerReconcileDTO>>() {
                    @Override
                    public void accept(WebApiResult<CsrCustomerReconcileDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getCsrcustomerreconcileSumSuccess(result.getData());
                        } else {
                            mView.getCsrcustomerreconcileSumFail(result.getMsg());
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
     * Loads a page of shop sales detail rows for a StatisSaleForm. This method, getStatisShopSum,
     * the customer pair, the clothing pair, getStatisClothingListSku and getStatisTrend all take
     * the same form type, so one filled form can drive a whole set of sales requests.
     */
    @Override
    public void getStatisShop(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopsale(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisShopSaleDetailDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisShopSaleDetailDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShopSuccess(result.getData());
                        } else {
                            mView.getShopFail(result.getMsg());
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
     * The total counterpart of getStatisShop: the same form, a single StatisShopSaleSumDTO back.
     * The two run as independent requests.
     */
    @Override
    public void getStatisShopSum(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopsalesum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisShopSaleSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisShopSaleSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // Logs the server message at warn level under the tag "test" before
                            // the success callback. This happens only on code 1000 and does not
                            // touch the data. The same line appears in many handlers below and
                            // always sits before the view call.
                            Log.w("test", result.getMsg());
                            mView.getShopSumSuccess(result.getData());
                        } else {
                            mView.getShopSumFail(result.getMsg());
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
     * Loads a page of customer sales rows. Non-1000 replies go to getCustomeListFail, whose name
     * is used as the view interface declares it, so any rename has to change the interface as
     * well.
     */
    @Override
    public void getStatisCustomerList(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatiscsrcustommersale(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisCsrCustomerSaleDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisCsrCustomerSaleDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getCustomerListSuccess(result.getData());
                        } else {
                            mView.getCustomeListFail(result.getMsg());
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
     * Loads the customer sales total. Unlike most handlers here, its error consumer sends the
     * failure to the view, so the view hears about both server codes and transport errors through
     * getCustomerSumFail.
     */
    @Override
    public void getStatisCustomerSum(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatiscsrcustommersalesum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisCsrCustomerSaleSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisCsrCustomerSaleSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getCustomerSumSuccess(result.getData());
                        } else {
                            mView.getCustomerSumFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base FailConsumer.accept is not called on this path, so only the
                        // view handles the error. Throwable.getMessage() can return null, and that
                        // value is passed to the view unchanged.
                        mView.getCustomerSumFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Loads a page of clothing sales rows. A transport error reaches only the base handler here,
     * even though the matching sum request, getStatisClothingSum, forwards its errors to the view.
     */
    @Override
    public void getStatisClothingList(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisclothingsale(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingSaleDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisClothingSaleDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getClothingListSuccess(result.getData());
                        } else {
                            mView.getClothingListFail(result.getMsg());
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
     * Loads the clothing sales total. Both a non-1000 code and a transport error end in
     * getClothingSumFail. The first passes the server message and the second passes the
     * throwable's message.
     */
    @Override
    public void getStatisClothingSum(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisclothingsalesum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisClothingSaleSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisClothingSaleSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getClothingSumSuccess(result.getData());
                        } else {
                            mView.getClothingSumFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Skips the base handler and hands the throwable's message straight to the
                        // view, so the view's fail path is the only response to this error.
                        mView.getClothingSumFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Loads a page of SKU-level sales rows for the sales form. Like the sum requests above, it
     * routes transport errors to the view through getClothingListSkuFail instead of the base
     * handler.
     */
    @Override
    public void getStatisClothingListSku(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisskusale(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisSkuSaleDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisSkuSaleDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getClothingListSkuSuccess(result.getData());
                        } else {
                            mView.getClothingListSkuFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getClothingListSkuFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Fetches trend data as a single StatisTrendSaleDTO, not a page, so the view gets the whole
     * series in one reply. Transport errors go to getTrendFail with the throwable's message.
     */
    @Override
    public void getStatisTrend(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatistrendsale(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisTrendSaleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisTrendSaleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getTrendSuccess(result.getData());
                        } else {
                            mView.getTrendFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getTrendFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Starts the group of methods that take a StatisStockForm. This one loads a page of
     * StatisDisClothingDTO rows. getStatisSendClothing further down uses the same row and sum
     * types against a different endpoint, so view code that renders these rows can serve both.
     */
    @Override
    public void getStatisDisClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisdisclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisDisClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisDisClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisDisClothingSuccess(result.getData());
                        } else {
                            mView.getStatisDisClothingFail(result.getMsg());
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
     * The total counterpart of getStatisDisClothing. It returns a StatisDisClothingSumDTO, and
     * transport errors reach only the base handler.
     */
    @Override
    public void getStatisDisClothingSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisdisclothingsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisDisClothingSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisDisClothingSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisDisClothingSumSuccess(result.getData());
                        } else {
                            mView.getStatisDisClothingSumFail(result.getMsg());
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
     * Loads a page of StatisDifClothingDTO rows. The method and its view callbacks keep the
     * lowercase spelling getStatisdifClothing.
     */
    @Override
    public void getStatisdifClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisdifclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisDifClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisDifClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisdifClothingSuccess(result.getData());
                        } else {
                            mView.getStatisdifClothingFail(result.getMsg());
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
     * Loads the total for the dif rows. The presenter method and its view callbacks are named
     * getStatsisifClothingSum while the endpoint is getstatisdifclothingsum, so searching by one
     * name will not find the other.
     */
    @Override
    public void getStatsisifClothingSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisdifclothingsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisDifClothingSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisDifClothingSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatsisifClothingSumSuccess(result.getData());
                        } else {
                            mView.getStatsisifClothingSumFail(result.getMsg());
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
     * Loads a page of stock-in rows grouped by clothing. The endpoint returns StatisStockSkuDTO
     * rows, the same type as the SKU-level stock-in, stock-out and stock pages, so these lists can
     * share one row model.
     */
    @Override
    public void getStatisStockInClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockinclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> statisStockSkuDTOPageInfoWebApiResult) throws Exception {
                        super.accept(statisStockSkuDTOPageInfoWebApiResult);
                        if (statisStockSkuDTOPageInfoWebApiResult.getCode() == 1000) {
                            Log.w("test", statisStockSkuDTOPageInfoWebApiResult.getMsg());
                            mView.getStatisStockInClothingSuccess(statisStockSkuDTOPageInfoWebApiResult.getData());
                        } else {
                            mView.getStatisStockInClothingFail(statisStockSkuDTOPageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // After the base handler, the view gets a fixed message, so the fail path
                        // runs on transport errors as well as on codes other than 1000. The
                        // message is fixed and does not depend on the throwable.
                        mView.getStatisStockInClothingFail("获取数据失败");
                    }
                }));
    }

    /**
     * Loads a page of stock-in rows per SKU. Unlike the clothing-level call above, a transport
     * error here reaches only the base handler and the view gets no fail callback.
     */
    @Override
    public void getStatisStockInSku(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockinsku(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockInSkuSuccess(result.getData());
                        } else {
                            mView.getStatisStockInSkuFail(result.getMsg());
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
     * Loads the stock-in total. StatisStockSumDTO is shared by the stock-in, stock-out, stock
     * check, current stock and purchase sum requests, so one view method shape fits all five.
     */
    @Override
    public void getStatisStockInSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockinsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockInSumSuccess(result.getData());
                        } else {
                            mView.getStatisStockInSumFail(result.getMsg());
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
     * Loads a page of stock-out rows by clothing. This handler has no warn log, and, like the
     * stock-in clothing call, it sends the view a fixed message when a transport error occurs.
     */
    @Override
    public void getStatisStockOutClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockoutclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> statisStockSkuDTOPageInfoWebApiResult) throws Exception {
                        super.accept(statisStockSkuDTOPageInfoWebApiResult);
                        if (statisStockSkuDTOPageInfoWebApiResult.getCode() == 1000) {
                            mView.getStatisStockOutClothingSuccess(statisStockSkuDTOPageInfoWebApiResult.getData());
                        } else {
                            mView.getStatisStockOutClothingFail(statisStockSkuDTOPageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Runs after the base handler so the view's fail callback still fires on
                        // transport errors, which keeps the stock-out clothing list consistent
                        // with stock-in.
                        mView.getStatisStockOutClothingFail("获取数据失败");
                    }
                }));
    }


    /**
     * Loads a page of stock-out rows per SKU. Transport errors reach only the base handler.
     */
    @Override
    public void getStatisStockOutSku(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockoutsku(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisStockOutSkuSuccess(result.getData());
                        } else {
                            mView.getStatisStockOutSkuFail(result.getMsg());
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
     * Loads the stock-out total as a StatisStockSumDTO. A non-1000 code goes to
     * getStatisStockOutSumFail with the server message.
     */
    @Override
    public void getStatisStockOutSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockoutsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisStockOutSumSuccess(result.getData());
                        } else {
                            mView.getStatisStockOutSumFail(result.getMsg());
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
     * Loads a page of stock check rows by clothing. The rows are StatisCheckStockSkuDTO, a type
     * distinct from the stock-in and stock-out rows, so check lists need their own row handling.
     */
    @Override
    public void getStatisStockCheckClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockcheckclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisCheckStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisCheckStockSkuDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockCheckClothingSuccess(result.getData());
                        } else {
                            mView.getStatisStockCheckClothingFail(result.getMsg());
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
     * Loads a page of stock check rows per SKU, with the same row type as the clothing-level check
     * call.
     */
    @Override
    public void getStatisStockCheckSku(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockchecksku(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisCheckStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisCheckStockSkuDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockCheckSkuSuccess(result.getData());
                        } else {
                            mView.getStatisStockCheckSkuFail(result.getMsg());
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
     * Loads the stock check total. It shares StatisStockSumDTO with the other stock sums.
     */
    @Override
    public void getStatisStockCheckSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockchecksum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockCheckSumSuccess(result.getData());
                        } else {
                            mView.getStatisStockCheckSumFail(result.getMsg());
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
     * Loads a page of current stock rows by clothing as StatisStockClothingDTO.
     * getStatisProcureClothing reuses this row type for purchase data.
     */
    @Override
    public void getStatisStockClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockClothingSuccess(result.getData());
                        } else {
                            mView.getStatisStockClothingFail(result.getMsg());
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
     * Loads a page of current stock rows per SKU as StatisStockSkuDTO.
     */
    @Override
    public void getStatisStockSku(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstocksku(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockSkuSuccess(result.getData());
                        } else {
                            mView.getStatisStockSkuFail(result.getMsg());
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
     * Loads the current stock total for the form.
     */
    @Override
    public void getStatisStockSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstocksum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getStatisStockSumSuccess(result.getData());
                        } else {
                            mView.getStatisStockSumFail(result.getMsg());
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
     * Loads a page of purchase rows by clothing from the getstatispurchaseclothingpage endpoint.
     * The reply is typed as StatisStockClothingDTO, the same as the stock-by-clothing page, and it
     * goes to getStatisProcureClothingSuccess.
     */
    @Override
    public void getStatisProcureClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatispurchaseclothingpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisProcureClothingSuccess(result.getData());
                        } else {
                            mView.getStatisProcureClothingFail(result.getMsg());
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
     * Loads the purchase total from getstatispurchasesum, typed as StatisStockSumDTO. Neither path
     * logs anything.
     */
    @Override
    public void getStatisProcureSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatispurchasesum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisProcureSumSuccess(result.getData());
                        } else {
                            mView.getStatisProcureSumFail(result.getMsg());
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
     * Loads a page of allot rows by clothing through getStatisAllotClothingPage. The presenter and
     * view names use "Tb", while the API and DTO names use "Allot". A transport error sends a
     * fixed message to getStatisTbClothingFail after the base handler.
     */
    @Override
    public void getStatisTbClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisAllotClothingPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisAllotClothingPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisAllotClothingPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisTbClothingSuccess(result.getData());
                        } else {
                            mView.getStatisTbClothingFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getStatisTbClothingFail("数据获取失败");
                    }
                }));
    }

    /**
     * Fetches the allot data per department as one StatisAllotDeptDTO, not a page. Like the other
     * Tb methods, it gives the view a fixed message on transport errors.
     */
    @Override
    public void getStatisTbDept(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisAllotDept(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisAllotDeptDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisAllotDeptDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisTbDeptSuccess(result.getData());
                        } else {
                            mView.getStatisTbDeptFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getStatisTbDeptFail("数据获取失败");
                    }
                }));
    }

    /**
     * Loads the allot total as a StatisAllotSumDTO. All three Tb methods handle errors the same
     * way, so the view always sees a Fail call when one of them does not succeed.
     */
    @Override
    public void getStatisTbSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisAllotSum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisAllotSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisAllotSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisTbSumSuccess(result.getData());
                        } else {
                            mView.getStatisTbSumFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getStatisTbSumFail("数据获取失败");
                    }
                }));
    }

    /**
     * Loads a page of shops from the shops API, using a StatisSaleForm as the request body.
     * getMoreShopInfoPage sends exactly the same request. Only the view callback differs, which
     * lets the view handle a fresh page and a further page in separate methods.
     */
    @Override
    public void getShopInfoPage(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getShopsList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ShopInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ShopInfoPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getShopInfoPageSuccess(result.getData());
                        } else {
                            mView.getShopInfoPageFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getShopInfoPageFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Identical to getShopInfoPage down to the endpoint and form, except that it reports through
     * getShopMoreInfoPageSuccess and getShopMoreInfoPageFail. Which page to load is decided
     * entirely by the form the caller passes.
     */
    @Override
    public void getMoreShopInfoPage(StatisSaleForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getShopsList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ShopInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ShopInfoPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getShopMoreInfoPageSuccess(result.getData());
                        } else {
                            mView.getShopMoreInfoPageFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getShopMoreInfoPageFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Loads a page of customers from the customer API. Transport errors go to getCustomerFail with
     * the throwable's message instead of the base handler.
     */
    @Override
    public void getCsrCustomerInfoPage(CsrCustomerInfoForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getCustomerSuccess(result.getData());
                        } else {
                            mView.getCustomerFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getCustomerFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Loads a page of sale members through the sale-order API's getSaleMemberAllList. The view
     * callbacks are named getSalerSuccess and getSalerFail. Transport errors also call
     * getSalerFail.
     */
    @Override
    public void getSalememberList(CustomerSaleOrderForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getSaleMemberAllList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleMemberListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleMemberListDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getSalerSuccess(result.getData());
                        } else {
                            mView.getSalerFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getSalerFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Fetches the designer list from the goods API with no form. The reply is a single
     * DesignerListDTO, not a List, so any collection inside it is read by the view.
     */
    @Override
    public void getDesignerList() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getDesignerList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DesignerListDTO>>() {
                    @Override
                    public void accept(WebApiResult<DesignerListDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getDesignerListSuccess(result.getData());
                        } else {
                            mView.getDesignerListFail(result.getMsg());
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
     * Fetches the shops that belong to the current user as a List of CurrentShopDTO. No form is
     * sent, so the server decides whose shops these are.
     */
    @Override
    public void getMyShopsList() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            Log.w("test", result.getMsg());
                            mView.getMyShopsListSuccess(result.getData());
                        } else {
                            mView.getMyShopsListFail(result.getMsg());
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
     * Fetches the full customer list used by the statistics filters as a List of
     * StatisCsrCustomerAllDTO. No paging form is sent, so the whole list arrives in one reply.
     */
    @Override
    public void getStatisCsrCustomerAll() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatiscsrcustomerall(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StatisCsrCustomerAllDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<StatisCsrCustomerAllDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getStatisCsrCustomerAllSuccess(result.getData());
                        }else {
                            mView.getStatisCsrCustomerAllFail(result.getMsg());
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
     * Loads one sale order's detail for the id carried by an OrderIdForm. getStockBackSingle takes
     * the same form type against the stock-back API, so one form can address either kind of
     * record.
     */
    @Override
    public void getSaleOrderSingle(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleordersingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getSaleOrderSingleSuccess(result.getData());
                        }else {
                            mView.getSaleOrderSingleFail(result.getMsg());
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
     * Loads one stock-back record through the stock-back API. Only the base handler sees transport
     * errors.
     */
    @Override
    public void getStockBackSingle(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getStockBackSingleSuccess(result.getData());
                        }else {
                            mView.getStockBackSingleFail(result.getMsg());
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
     * Switches the current shop on the server. The reply carries no data, so setCurrentShopSuccess
     * takes no arguments, and a caller that needs the new shop's details has to fetch them
     * afterwards, for example with getMyShopsList.
     */
    @Override
    public void setCurrentShop(String shopId) {
        // Builds the request body in place: ChangeCustomerShopDTO.create() starts a DTO and
        // setShopId stores the given id before the result is wrapped. The shopId string is not
        // checked here, so a null or empty id goes to the server as given.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // A code of 1000 means the switch was accepted. Any other code passes the
                        // server message to setCurrentShopFail.
                        if (result.getCode() == 1000) {
                            mView.setCurrentShopSuccess();
                        } else {
                            mView.setCurrentShopFail(result.getMsg());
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
     * Fetches the master property groups for a clothing item as a List of MasterPropertyGroupDTO.
     * Transport errors reach only the base handler.
     */
    @Override
    public void getPropertyInfo(ClothingPropertyForm form) {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getGoodsApi().getmasterpropertyinfo(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<MasterPropertyGroupDTO>>>() {

                            @Override
                            public void accept(WebApiResult<List<MasterPropertyGroupDTO>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getPropertyInfoSuccess(result.getData());
                                } else {
                                    mView.getPropertyInfoFail(result.getMsg());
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
     * Fetches the images for a clothing item and is one of the few methods here that manages a
     * loading dialog. The dialog is opened before the request is subscribed, and both consumers
     * close it.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) {
            // The dialog is shown before the subscription starts, so it is already visible when
            // the reply or error arrives on the main thread.
            mView.showDialog();
        }
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                            @Override
                            public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                                // The dialog is hidden before the base SuccessConsumer runs, the
                                // reverse of the order used elsewhere, so it closes whatever the
                                // code turns out to be.
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    // On 1000 the image list goes to getImgeListSuccess, a name
                                    // used as the view declares it.
                                    mView.getImgeListSuccess(result.getData());
                                } else {
                                    // Codes other than 1000 do not reach any view fail callback.
                                    // The server message is shown as a short toast through
                                    // ToastUtils instead, so the view learns of the failure only
                                    // because its dialog closes.
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The base handler runs first, then the dialog is hidden, so a
                                // transport error also leaves no dialog open.
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    /**
     * Loads the payment methods for the shop named in a ShopIdDTO through the sale-order API's
     * getshoppaylist, as a List of SaleOrderShopPayDTO.
     */
    @Override
    public void getShopPayList(ShopIdDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getShopPayListSuccess(result.getData());
                        }else {
                            mView.getShopPayListFail(result.getMsg());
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
     * Fetches the members of the current shop as a List of MemberListDTO. No form is sent, unlike
     * getSalememberList, which pages through members with a CustomerSaleOrderForm.
     */
    @Override
    public void getStatisShopMember() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopmember(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<MemberListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<MemberListDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getStatisShopMemberSuccess(result.getData());
                        }else {
                            mView.getStatisShopMemberFail(result.getMsg());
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
     * Loads a page of stock movement rows for a ClothingStockReq. A non-1000 code goes to the
     * shared getStockFail, which getclothingstockseqsum also uses, so the view cannot tell from
     * that callback which of the two requests failed.
     */
    @Override
    public void getclothingstockseqpage(ClothingStockReq req) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getclothingstockseqpage(BaseHttpBean.create(req))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingStockSeqPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingStockSeqPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getclothingstockseqpageSuccess(result.getData());
                        }else {
                            mView.getStockFail(result.getMsg());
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
     * Loads the stock movement total for the same ClothingStockReq as the page call. Its failure
     * also ends in getStockFail.
     */
    @Override
    public void getclothingstockseqsum(ClothingStockReq req) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getclothingstockseqsum(BaseHttpBean.create(req))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingStockSeqSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothingStockSeqSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getclothingstockseqsumSuccess(result.getData());
                        }else {
                            mView.getStockFail(result.getMsg());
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
     * Loads a page of purchase movement rows through getclothingpurchaseseqpage. The reply shares
     * ClothingStockSeqPageDTO with the stock movement page, and failures go to the shared
     * getProcureFail.
     */
    @Override
    public void getclothingProcureseqpage(ClothingStockReq req) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getclothingpurchaseseqpage(BaseHttpBean.create(req))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingStockSeqPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingStockSeqPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getclothingProcureseqpageSuccess(result.getData());
                        }else {
                            mView.getProcureFail(result.getMsg());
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
     * Loads the purchase movement total as a ClothingStockSeqSumDTO, the same type as the stock
     * movement sum. Its failures also reach getProcureFail.
     */
    @Override
    public void getclothingProcureseqsum(ClothingStockReq req) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getclothingpurchaseseqsum(BaseHttpBean.create(req))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingStockSeqSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothingStockSeqSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getclothingProcureseqsumSuccess(result.getData());
                        }else {
                            mView.getProcureFail(result.getMsg());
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
     * Loads a page of send rows. The rows are typed as StatisDisClothingDTO, the same as
     * getStatisDisClothing, but come from the getstatissendclothing endpoint and report through
     * their own callbacks.
     */
    @Override
    public void getStatisSendClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatissendclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisDisClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisDisClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getStatisSendClothingSuccess(result.getData());
                        }else {
                            mView.getStatisSendClothingFail(result.getMsg());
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
     * Loads the send total as a StatisDisClothingSumDTO, matching the dis sum type.
     */
    @Override
    public void getStatisSendClothingSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatissendclothingsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisDisClothingSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisDisClothingSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getStatisSendClothingSumSuccess(result.getData());
                        }else {
                            mView.getStatisSendClothingSumFail(result.getMsg());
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
     * Fetches departments together with their shops as a List of DeptShopDTO from the customer
     * API. The fail callback takes no message, so the toast on the non-1000 branch is the only
     * place the server's text appears.
     */
    @Override
    public void getDeptShopList() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getDeptShopList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<DeptShopDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getDeptShopListSuccess(result.getData());
                        }else {
                            // Shows the server message as a toast, then calls getDeptShooListFail,
                            // a name used as the view declares it. The toast comes first, so it is
                            // already queued when the view reacts.
                            ToastUtils.showShort(result.getMsg());
                            mView.getDeptShooListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Transport errors also reach getDeptShooListFail after the base handler,
                        // so the view's fail path runs for both kinds of failure.
                        mView.getDeptShooListFail();

                    }
                }));
    }

    /**
     * Loads a page of clothing numbers for a PageDTO from the goods API. Only code 1000 reaches
     * the view. Any other code and every transport error produce no view callback, so the view
     * must not wait for an answer it may never get.
     */
    @Override
    public void getClothingNoList(PageDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingnopage(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingNoDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingNoDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getClothingNoListSuccess(result.getData());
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
     * Fetches the departments the user may see and manages a loading dialog around the request.
     * Its reply handling has three outcomes, decided by the code.
     */
    @Override
    public void getDeptData() {
        // The dialog opens before the request is built and stays up until the success or error
        // consumer hides it.
        mView.showDialog();
        // The request body is an OrderPermissionDept built with null, so the same request is sent
        // each time and nothing from the caller narrows it.
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create(new OrderPermissionDept(null)))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {

                            @Override
                            public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                                super.accept(result);
                                // The dialog is hidden after the base handler and before the code
                                // check, so every code closes it, including the 1010 branch that
                                // does nothing else.
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    // For example, a code of 1000 sends the department list to
                                    // getDeptDataSuccess, 1010 stops after hiding the dialog, and
                                    // any other value such as 1001 shows a toast and calls
                                    // getDeptDataFail.
                                    mView.getDeptDataSuccess(result.getData());

                                }else if(result.getCode() == 1010){
                                    // code 1010: no toast and no failure callback
                                }
                                else {
                                    // Shows the server message as a toast, then calls
                                    // getDeptDataFail with no message, so the view reacts without
                                    // the text.
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getDeptDataFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On this path the dialog and fail callback are reached only
                                // through the mView check, after the base handler has run.
                                if (mView != null){
                                    mView.hideDialog();
                                    mView.getDeptDataFail();
                                }
                            }
                        }));
    }

    /**
     * Loads a page of suppliers through the procurement API's getsupplypagepurchase. It reuses
     * CsrCustomerInfoForm, the form type of the customer page, so one search form can serve both
     * lists.
     */
    @Override
    public void getSupplyInfoPage(CsrCustomerInfoForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplypagepurchase(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SupplyPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getSupplySuccess(result.getData());
                        }else {
                            mView.getSupplyFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Calls getSupplyFail after the base handler, so a transport error reaches
                        // the same view method that a code other than 1000 does.
                        mView.getSupplyFail("");
                    }
                }));
    }

    /**
     * Requests the clothing sale detail export for a GoodsSaleRequesetForm and shows a loading
     * dialog while it runs. The reply is an ExportClothingSaleDetailDTO, which goes to
     * getExcelDataSuccess.
     */
    @Override
    public void getExcelData(GoodsSaleRequesetForm form) {
        // Opened before subscribing and closed in both consumers, so the dialog covers the whole
        // export request.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().exportClothingSaleDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ExportClothingSaleDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ExportClothingSaleDetailDTO> result) throws Exception {
                        super.accept(result);
                        // Hidden after the base handler and before the code check, so any code
                        // closes the dialog.
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.getExcelDataSuccess(result.getData());
                        }else {
                            // Codes other than 1000 only show the server message as a toast. No
                            // view fail callback exists for the export, so the view learns of the
                            // failure only because the dialog closes.
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Transport errors close the dialog after the base handler and notify the
                        // view of nothing else.
                        mView.hideDialog();

                    }
                }));
    }

    /**
     * Loads the reconcile rows for one customer through the same getcsrcustomerreconcile endpoint
     * as getCsrcustomerreconcile. The customer id goes back to the view with the page, so replies
     * for different customers can be matched up. Codes other than 1000 produce no callback.
     */
    @Override
    public void getReSingle(CsrCustomerReconcileForm csrCustomerReconcileForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getcsrcustomerreconcile(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CsrCustomerReconcileDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CsrCustomerReconcileDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            // getCsrCustomerId is read from the captured form when the reply
                            // arrives, not when the request is sent. If the caller changes that
                            // form in the meantime, the view receives the id the form holds at
                            // reply time, which may differ from the one the request used.
                            mView.getReSingleSuccess(result.getData(),csrCustomerReconcileForm.getCsrCustomerId());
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
