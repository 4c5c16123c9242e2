/*
 * Sends the sale-order, stock-in, stock-out, stock-back, stock-check, allot, purchase and related
 * requests for one view, and turns each reply into one of that view's callbacks. Every public
 * method follows the same path. It wraps its argument with BaseHttpBean.create, calls one API
 * obtained from RetrofitHelper.getInstance(), runs the call on the RxJava IO scheduler and
 * receives the result on the Android main thread. It then branches on the WebApiResult code, where
 * 1000 is the value the handlers test for success, and calls mView. The only shared state is the
 * inherited mView and the container returned by getMainSubscription(), which takes every
 * subscription made here. Each method that calls showDialog also has a hideDialog call in both its
 * success and its failure handler.
 */
package link.kuaishou.p.saleorder;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AddFeedbackInfoDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.procurement.PurchasePageDTO;
import link.kuaishou.m.procurement.PurchaseReturnPageDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.AddStockOutSendInfoDTO;
import link.kuaishou.m.saleorder.AllotPageDTO;
import link.kuaishou.m.saleorder.AllowNumBean;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.CsrCustomerInfoForm;
import link.kuaishou.m.saleorder.CustomerSaleOrderForm;
import link.kuaishou.m.saleorder.DisSaleOrderDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageForm;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderLeaveMsgForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInPurchaseStockBackDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.m.saleorder.StockLeaveMsgForm;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutPageDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.StringUtil;
import link.libcore.util.SuccessConsumer;

import okhttp3.ResponseBody;

/**
 * Carries out the ISaleOrderListPresenter contract by forwarding each call to a server endpoint.
 * It declares no fields of its own, so every method depends only on its arguments and on the view
 * reference it inherits.
 */
public class SaleOrderListPresenter extends BasePresenter<ISaleOrderListInterface.ISaleOrderListView> implements ISaleOrderListInterface.ISaleOrderListPresenter {


    /**
     * Hands the view to BasePresenter; the mView used by every method below comes from there, so
     * the presenter cannot work before this constructor has run.
     */
    public SaleOrderListPresenter(ISaleOrderListInterface.ISaleOrderListView view) {
        super(view);
    }

    //获取待确认订单的数量
    @Override
    public void getsaleorderpageToConfirm(SaleOrderQueryForm form) {
        // Uses the sale-order page endpoint only for its total. On a 1000 reply the view gets
        // getTotal() of the PageInfo, or 0 when the data is null. A thrown error also gives 0. A
        // reply with any other code gives no callback at all. The request runs on Schedulers.io()
        // and the handlers run on the Android main thread, so mView is only touched from the main
        // thread.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {

                    // super.accept runs before any routing, so the base SuccessConsumer handling
                    // sees each reply first, whatever its code.
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Only code 1000 leads to a callback here. Unlike getsaleorderpage, other
                        // codes are not reported to the view.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            if (pageInfoWebApiResult.getData() != null) {
                                mView.getToConfirmSuccess(pageInfoWebApiResult.getData().getTotal());
                            } else {
                                mView.getToConfirmSuccess(0);
                            }
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    // FailConsumer receives errors thrown by the call itself, such as network
                    // failures, as opposed to server replies with a non-1000 code.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A failed request is reported as a count of 0, the same value an empty
                        // result gives, rather than through an error callback.
                        mView.getToConfirmSuccess(0);
                    }
                }));
    }


    /**
     * Loads a page of sale orders for the main list. A 1000 reply passes the PageInfo to
     * getDataSuccess. A 1002 reply passes the code joined to the message, and any other code
     * passes the message alone. A thrown error passes a fixed retry text. The page number and
     * filters come entirely from the caller's form; the presenter keeps no paging state.
     */
    @Override
    public void getsaleorderpage(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {

                            @Override
                            public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                                super.accept(pageInfoWebApiResult);
                                if (pageInfoWebApiResult.getCode() == 1000) {
                                    // The PageInfo is passed on as returned, so the view must
                                    // handle a null data value itself.
                                    mView.getDataSuccess(pageInfoWebApiResult.getData());
                                } else if (pageInfoWebApiResult.getCode() == 1002) {
                                    // Joining an int to a String gives text, so a reply with code
                                    // 1002 and message "X" reaches the view as "1002X".
                                    mView.getDataFail(pageInfoWebApiResult.getCode() + pageInfoWebApiResult.getMsg());
                                } else {
                                    mView.getDataFail(pageInfoWebApiResult.getMsg());
                                }
                            }

                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                // The view callback only runs if mView is still set when the error
                                // arrives.
                                if (mView != null) {
                                    mView.getDataFail("数据加载失败，请重试");
                                }
                            }
                        }
                ));
    }

    /**
     * Calls the same endpoint as getsaleorderpage with a form the caller has set up for a later
     * page. Results go to the load-more callbacks so the view can append rather than replace.
     * There is no 1002 branch here, so every non-1000 code hands over only its message.
     */
    @Override
    public void getMoreSaleOrderPage(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getMoreDataSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getMoreDataFail(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getMoreDataFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Runs the same endpoint and the same 1000/1002/other routing as getsaleorderpage, but
     * delivers to the callbacks ending in 2. A request made here and one made through
     * getsaleorderpage therefore report to separate handlers, even while both are in flight.
     */
    @Override
    public void getsaleorderpage2(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getDataSuccess2(pageInfoWebApiResult.getData());
                        } else if (pageInfoWebApiResult.getCode() == 1002) {
                            // Same joining as the first list: code 1002 with message "X" becomes
                            // "1002X".
                            mView.getDataFail2(pageInfoWebApiResult.getCode() + pageInfoWebApiResult.getMsg());
                        } else {
                            mView.getDataFail2(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getDataFail2("数据加载失败，请重试");
                        }
                    }
                }));

    }

    /**
     * Load-more counterpart of getsaleorderpage2 with the same endpoint. Like
     * getMoreSaleOrderPage, it has no 1002 branch and reports non-1000 codes by message only.
     */
    @Override
    public void getMoreSaleOrderPage2(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getMoreDataSuccess2(pageInfoWebApiResult.getData());
                        } else {
                            mView.getMoreDataFail2(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getMoreDataFail2("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Fetches one sale order's detail using the id carried in OrderIdForm. A 1000 reply passes the
     * SaleOrderDetailDTO to getDetailSuccess, and a 1002 reply passes code and message joined. A
     * thrown error passes the exception's own message, not a fixed text.
     */
    @Override
    public void getsaleordersingle(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleordersingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {

                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getDetailSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getDetailFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getDetailFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            // Throwable.getMessage() may return null, so getDetailFail can receive
                            // null on this path.
                            mView.getDetailFail(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * Loads a page of customers through the customer API. Non-1000 replies go to getCustomerFail
     * with the server message. A thrown error reaches only the FailConsumer base handling, and the
     * view gets no callback.
     */
    @Override
    public void getCsrCustomerInfoPage(CsrCustomerInfoForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getCustomerSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getCustomerFail(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Takes the same CsrCustomerInfoForm as the customer loader but calls the procurement supplier
     * page. Results go to the supplier callbacks.
     */
    @Override
    public void getSupplyInfoPage(CsrCustomerInfoForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplypagepurchase(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SupplyPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSupplySuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getSupplyFail(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A thrown error is reported with an empty message, so the view gets a
                        // failure signal without any text from the server.
                        mView.getSupplyFail("");
                    }
                }));
    }

    /**
     * Loads the full sale-member list from a CustomerSaleOrderForm supplied by the caller.
     * getSaler reaches a different endpoint with a PageDTO it builds itself. Thrown errors give no
     * view callback.
     */
    @Override
    public void getSalememberList(CustomerSaleOrderForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getSaleMemberAllList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleMemberListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleMemberListDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSalememberSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getSalememberFail(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }


    /**
     * Loads the page of stock-ins linked to purchase stock-backs. Success has its own callback,
     * getStockPurInSuccess. Failures go to getStockInFail, the same callback getStockIn uses, with
     * the usual 1002 joining and a fixed retry text on thrown errors.
     */
    @Override
    public void getStockPurIn(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getStockInPurchaseStockBackPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockInPurchaseStockBackDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockInPurchaseStockBackDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockPurInSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockInFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getStockInFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockInFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the stock-in page. It routes 1000 to getStockInSuccess, 1002 to code joined with
     * message, other codes to the message, and thrown errors to a fixed retry text.
     */
    @Override
    public void getStockIn(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getstockinpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockInPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockInPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockInSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockInFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getStockInFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockInFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the allot (transfer) page. The request goes through the stock-in API even though the
     * results go to the StockOt callbacks. Routing of 1000, 1002 and other codes matches the other
     * list loaders.
     */
    @Override
    public void getStockot(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getAllotPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<AllotPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<AllotPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockOtSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockOtFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getStockOtFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockOtFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the purchase page through the procurement API. The 1000/1002/other routing matches the
     * sale-order list.
     */
    @Override
    public void getPurch(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getpurchaseinfopage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<PurchasePageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<PurchasePageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getPurChSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getPurChFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getPurChFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getPurChFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the purchase-return page through the procurement API, using the PurChReturn callbacks
     * and the same 1000/1002/other routing.
     */
    @Override
    public void getPurchRerurn(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getpurchaseReturnfopage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<PurchaseReturnPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<PurchaseReturnPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getPurChReturnSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getPurChReturnFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getPurChReturnFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getPurChReturnFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the stock-out page. fromOut is not sent to the server. Each callback captures it and
     * hands it back unchanged on every path, including thrown errors, so the view knows which of
     * its screens asked.
     */
    @Override
    public void getStockOut(SaleOrderQueryForm form, boolean fromOut) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockOutPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // fromOut is effectively final, which lets the anonymous consumer read
                            // it after the method has returned.
                            mView.getStockOutSuccess(webApiResult.getData(), fromOut);
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockOutFail(webApiResult.getCode() + webApiResult.getMsg(), fromOut);
                        } else {
                            mView.getStockOutFail(webApiResult.getMsg(), fromOut);
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockOutFail("数据加载失败，请重试", fromOut);
                        }
                    }
                }));
    }

    /**
     * Calls a different endpoint, getstockoutorderreturnpage, but reports through the same
     * getStockOutSuccess and getStockOutFail as getStockOut. The view can tell the two sources
     * apart only through fromOut or its own state.
     */
    @Override
    public void getStockOutNew(SaleOrderQueryForm form, boolean fromOut) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutorderreturnpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockOutPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockOutSuccess(webApiResult.getData(), fromOut);
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockOutFail(webApiResult.getCode() + webApiResult.getMsg(), fromOut);
                        } else {
                            mView.getStockOutFail(webApiResult.getMsg(), fromOut);
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockOutFail("数据加载失败，请重试", fromOut);
                        }
                    }
                }));
    }

    //获取待出库订单列表
    @Override
    public void getToBeStockOut(SaleOrderQueryForm form) {
        // Non-1000 replies pass only the message; there is no 1002 joining for this list.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getToBeStockOutPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ToBeStockOutPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<ToBeStockOutPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getToBeStockOutSuccess(webApiResult.getData());
                        } else {
                            mView.getToBeStockOutFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getToBeStockOutFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the stock-back page. Non-1000 codes are reported by message only, and thrown errors by
     * a fixed retry text.
     */
    @Override
    public void getStockBack(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbackpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockBackPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockBackPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockBackSuccess(webApiResult.getData());
                        } else {
                            mView.getStockBackFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockBackFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the stock-check page, using the 1000/1002/other routing shared by most list loaders.
     */
    @Override
    public void getStockCheck(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().getstockcheckpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockCheckPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockCheckPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockCheckSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockCheckFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getStockCheckFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockCheckFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Fetches a single stock-in record by id. A 1000 reply passes the StockInSingleDTO on, and
     * anything else reports the server message or a fixed text.
     */
    @Override
    public void getStockInDetail(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getstockinsingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockInSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockInSingleDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockInDetailSuccess(webApiResult.getData());
                        } else {
                            mView.getStockInDetailFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockInDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Fetches a single stock-out record. Its DTO type comes from the print support package, so the
     * same object can feed printing. 1002 replies are joined with their code as in the list
     * loaders.
     */
    @Override
    public void getStockOutDetail(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutsingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockOutSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockOutSingleDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockOutDetailSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockOutDetailFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getStockOutDetailFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockOutDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }


    /**
     * Fetches the detail of an order waiting for stock-out. Non-1000 replies pass the message
     * only.
     */
    @Override
    public void getToBeStockOutDetail(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getToBeStockoutDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ToBeStockOutDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ToBeStockOutDetailDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getToBeStockOutDetailSuccess(webApiResult.getData());
                        } else {
                            mView.getToBeStockOutDetailFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getToBeStockOutDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Fetches a single stock-back record. Its thrown-error text is a fixed string that differs
     * from the one the list loaders use.
     */
    @Override
    public void getStockBackDetail(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockBackDetailSuccess(webApiResult.getData());
                        } else {
                            mView.getStockBackDetailFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockBackDetailFail("数据获取失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Fetches a single stock-check record, with the same routing as getStockBackDetail.
     */
    @Override
    public void getStockCheckDetail(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().getstockchecksingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockCheckSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockCheckSingleDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockCheckDetailSuccess(webApiResult.getData());
                        } else {
                            mView.getStockCheckDetailFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockCheckDetailFail("数据获取失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Fetches a single allot record through the stock-in API, and reports to the StockOt detail
     * callbacks.
     */
    @Override
    public void getStockOtDetail(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getAllotSingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllotStockSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<AllotStockSingleDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockOtDetailSuccess(webApiResult.getData());
                        } else {
                            mView.getStockOtDetailFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockOtDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Creates a stock-out from the DTO while a progress dialog is shown. On 1000 the view gets the
     * outId from the reply data. On other codes it checks data.needConfirm. When that is 4, the
     * submitted DTO is returned with the message through addStockOutFailToMsg. Any other value, or
     * null data, goes to addStockOutFail. For example, a non-1000 reply carrying needConfirm 4
     * calls addStockOutFailToMsg(msg, addStockOutDTO), while the same reply with needConfirm 0
     * calls addStockOutFail(msg).
     */
    @Override
    public void addStockOut(AddStockOutDTO addStockOutDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addstockout(BaseHttpBean.create(addStockOutDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdForm>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdForm> orderIdFormWebApiResult) throws Exception {
                        // The dialog is hidden before the base handling and the routing, so it is
                        // dismissed on every reply, whatever the code.
                        mView.hideDialog();
                        super.accept(orderIdFormWebApiResult);
                        if (orderIdFormWebApiResult.getCode() == 1000) {
                            mView.addStockOutSuccess(orderIdFormWebApiResult.getData().getOutId());
                        } else {
                            // The null check must come before getNeedConfirm(), because a non-1000
                            // reply may carry no data.
                            if (orderIdFormWebApiResult.getData() != null) {
                                if (orderIdFormWebApiResult.getData().getNeedConfirm() == 4) {
                                    mView.addStockOutFailToMsg(orderIdFormWebApiResult.getMsg(), addStockOutDTO);
                                } else
                                    mView.addStockOutFail(orderIdFormWebApiResult.getMsg());
                            } else {
                                mView.addStockOutFail(orderIdFormWebApiResult.getMsg());
                            }
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            // A thrown error is always reported with the same fixed timeout text,
                            // whatever the actual cause.
                            mView.addStockOutFail("连接超时，请重试");
                        }
                    }
                }));
    }

    /**
     * Cancels a stock-out under a dialog. 1000 goes to cancelStockOutSuccess. A non-1000 reply
     * whose data has needConfirm 2 goes to cancelOutShouldToast, and anything else to
     * cancelStockOutFail. A thrown error only hides the dialog and makes no failure callback.
     */
    @Override
    public void cancelStockOut(CancelForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().cancelstockout(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelStockOutSuccess(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                            mView.cancelOutShouldToast(webApiResult.getMsg());
                        } else {
                            mView.cancelStockOutFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Cancels a stock check under a dialog. The reply is read as a raw WebApiResult because only
     * its code and message are used.
     */
    @Override
    public void cancelStockCheck(CancelForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().cancelstockcheck(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelStockCheckSuccess(webApiResult.getMsg());
                        } else {
                            mView.cancelStockCheckFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Cancels a sale order under a dialog. A non-1000 reply is sorted by needConfirm: 1 goes to
     * cancelShouldToast, 2 to cancelShouldToast2, and 3 to cancelShouldToast3 with the CancelData.
     * Null data or other values go to cancelSakeroderFail. A thrown error only hides the dialog.
     */
    @Override
    public void cancelSakeroder(CancelForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().cancelsaleorder(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelSakeroderSuccess(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 1) {
                            mView.cancelShouldToast(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                            mView.cancelShouldToast2(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 3) {
                            // The trailing 0 marks this call as coming from the sale-order cancel.
                            // cancelStockBack calls the same callback with 1, which lets the
                            // view's handler tell the two cancels apart.
                            mView.cancelShouldToast3(webApiResult.getData(), webApiResult.getMsg(), 0);
                        } else {
                            mView.cancelSakeroderFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Cancels a stock-in without a dialog. A non-1000 reply with needConfirm 2 goes to
     * cancelInShouldToast. A thrown error gives no view callback.
     */
    @Override
    public void cancelStockIn(CancelForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().canclestockin(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelStockInSuccess(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                            mView.cancelInShouldToast(webApiResult.getMsg());
                        } else {
                            mView.cancelStockInFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Cancels a stock-back. It shares cancelShouldToast, cancelShouldToast2 and cancelShouldToast3
     * with cancelSakeroder and sorts by the same needConfirm values 1, 2 and 3. Only the final
     * source flag differs, and no dialog is shown.
     */
    @Override
    public void cancelStockBack(CancelForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().canclestockback(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelStockBackSuccess(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 1) {
                            mView.cancelShouldToast(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                            mView.cancelShouldToast2(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 3) {
                            // Passes 1 where cancelSakeroder passes 0, so the same view callback
                            // knows the CancelData came from a stock-back.
                            mView.cancelShouldToast3(webApiResult.getData(), webApiResult.getMsg(), 1);
                        } else {
                            mView.cancelStockBackFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Cancels an allot through the stock-in API. Only code and message are read, and a thrown
     * error gives no view callback.
     */
    @Override
    public void cancelStockAllot(CancelForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().cancelAllot(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelStockOtSuccess(webApiResult.getMsg());
                        } else {
                            mView.cancelStockOtFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Stocks out a whole order from the DTO under a dialog. It reports through addStockOutSuccess
     * and addStockOutFail, the same callbacks as addStockOut, but has no needConfirm branch.
     */
    @Override
    public void allStockOut(AddStockOutDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().allout(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // The success callback receives the server message here, where
                            // addStockOut passes the returned outId, so the view gets different
                            // content in the same callback depending on which method ran.
                            mView.addStockOutSuccess(webApiResult.getMsg());
                        } else {
                            mView.addStockOutFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.addStockOutFail("连接超时，请重试");
                        }
                    }
                }));
    }

    /**
     * Posts a leave-message form for a sale order and reports through leaveSuccess or leaveFail. A
     * thrown error gives no view callback.
     */
    @Override
    public void leaveMsg(OrderLeaveMsgForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().leavemsg(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.leaveSuccess(webApiResult.getMsg());
                        } else {
                            mView.leaveFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }


    /**
     * Posts a stock leave-message through the sale-order API and reports through callbacks
     * separate from leaveMsg. A thrown error gives no view callback.
     */
    @Override
    public void leaveMsg2(StockLeaveMsgForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().stockLeavemsg(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.leaveStockSuccess(webApiResult.getMsg());
                        } else {
                            mView.leaveStockFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }


    /**
     * Requests a temporary storage token, returned as an OssBucketBean, and hands it to
     * getTokenSuccess. A non-1000 reply shows the server message as a toast and then calls
     * getTokenFail. A thrown error calls getTokenFail without a toast.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> ossBucketBeanWebApiResult) throws Exception {
                        super.accept(ossBucketBeanWebApiResult);
                        if (ossBucketBeanWebApiResult.getCode() == 1000) {
                            mView.getTokenSuccess(ossBucketBeanWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(ossBucketBeanWebApiResult.getMsg());
                            mView.getTokenFail();
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    /**
     * Attaches an accessory such as an image to an order. A non-1000 reply shows the message as a
     * toast and calls addImageFail. A thrown error calls neither, so addImageFail fires only for
     * server-side rejections.
     */
    @Override
    public void addImage(AddOrderAccessoryDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().addaccessory(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.addImageSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.addImageFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Requests a share token for an order. On 1000 the view gets the tempUrl together with the
     * caller's SaleOrderDetailDTO, handed back unchanged, so the share step has both. Non-1000
     * replies go to getShareFail, which the two other share methods also use.
     */
    @Override
    public void getShareUrl(OrderIdBean bean, SaleOrderDetailDTO saleOrderDetailDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderShareToken(BaseHttpBean.create(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getShareSuccess(webApiResult.getData().getTempUrl(), saleOrderDetailDTO);
                        } else {
                            mView.getShareFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Requests mini-program share data under a dialog and returns it with the caller's detail DTO.
     * Unlike most dialog methods, super.accept runs before hideDialog here.
     */
    @Override
    public void getShareMini(OrderIdBean bean, SaleOrderDetailDTO saleOrderDetailDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getShareMiniProgram(BaseHttpBean.create(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareMiniProgram>>() {
                    @Override
                    public void accept(WebApiResult<ShareMiniProgram> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getShareMiniSuccess(webApiResult.getData(), saleOrderDetailDTO);
                        } else {
                            mView.getShareFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * Share-token request for a stock-back record. It returns the tempUrl with the caller's
     * StockBackSingleDTO and reports failure through getShareFail, the callback shared with the
     * sale-order share methods.
     */
    @Override
    public void getStockShareUrl(OrderIdBean bean, StockBackSingleDTO stockBackSingleDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getBackShareToken(BaseHttpBean.create(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getShareStockSuccess(webApiResult.getData().getTempUrl(), stockBackSingleDTO);
                        } else {
                            mView.getShareFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Updates a stock-out's delivery address through the stock-out API. It reports through
     * updateOutSuccess and updateOutFail, which changeOrderAddress also uses.
     */
    @Override
    public void changeOutAddress(UpdateOutAdressDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updateoutadress(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.updateOutSuccess();
                        } else {
                            mView.updateOutFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    //修改订单的配送地址
    @Override
    public void changeOrderAddress(UpdateOutAdressDTO dto) {
        // Takes the same UpdateOutAdressDTO as changeOutAddress but goes to the sale-order API.
        // The shared callbacks do not say which of the two ran.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateoutadress(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.updateOutSuccess();
                        } else {
                            mView.updateOutFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Pins an order through setTop. Success calls setTopSuccess, while a non-1000 reply only shows
     * a toast and has no view failure callback.
     */
    @Override
    public void setOrderTop(SetTopForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().setTop(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.setTopSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Builds the page request itself instead of taking a form. For example, getSaler(2, 20) sends
     * PageDTO with pageNum 2 and pageSize 20 to getsalememberlist. Results go to the saler
     * callbacks, and a thrown error gives no view callback.
     */
    @Override
    public void getSaler(int pageNum, int pageSize) {
        PageDTO createPage = PageDTO.create().setPageNum(pageNum).setPageSize(pageSize);
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsalememberlist(BaseHttpBean.create(createPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleMemberListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleMemberListDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getSalerSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getSalerFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));

    }

    /**
     * Loads the image list for a clothing id under a dialog. A non-1000 reply only shows a toast,
     * and the view gets no failure callback.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                        // The dialog is hidden before the base handling, and only while mView is
                        // still set.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getImgeListSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Adds delivery info to a stock-out. updateStockoutSendInfo reports through the same two
     * callbacks, and a thrown error reports an empty message.
     */
    @Override
    public void addStockoutSendInfo(AddStockOutSendInfoDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addstockoutsendinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.addStockoutSendInfoSuccess(webApiResult.getMsg());
                        } else {
                            mView.addStockoutSendInfoFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.addStockoutSendInfoFail("");
                        }
                    }
                }));
    }

    /**
     * Reads a stock-out's delivery info by StockOutIdForm. 1002 replies are joined with their code
     * as in the list loaders.
     */
    @Override
    public void getStockoutSendInfo(StockOutIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutsendinfo(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockOutSendInfoDTO>>() {

                    @Override
                    public void accept(WebApiResult<StockOutSendInfoDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockoutSendInfoSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockoutSendInfoFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getStockoutSendInfoFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getStockoutSendInfoFail("数据获取失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the distribution sale-order data. Unlike the other loaders, every non-1000 reply has
     * its code joined to the message: code 1005 with message "X" reaches the view as "1005X". A
     * thrown error gives no view callback.
     */
    @Override
    public void getDisSaleOrder(DisSaleOrderPageForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getdissaleorderpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DisSaleOrderDTO>>() {
                    @Override
                    public void accept(WebApiResult<DisSaleOrderDTO> disSaleOrderDTOWebApiResult) throws Exception {
                        super.accept(disSaleOrderDTOWebApiResult);
                        if (disSaleOrderDTOWebApiResult.getCode() == 1000) {
                            mView.getDisSaleOrderSuccess(disSaleOrderDTOWebApiResult.getData());
                        } else {
                            mView.getDisSaleOrderFail(disSaleOrderDTOWebApiResult.getCode() + disSaleOrderDTOWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Sends an unlock request and ignores the reply. Neither success nor server failure reaches
     * the view.
     */
    @Override
    public void unLockOrder(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().unLockOrder(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    // The body is empty and does not call super.accept, so the base
                    // SuccessConsumer handling is skipped for this request.
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {

                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    //撤销配送信息
    @Override
    public void cancelstockoutsendinfo(OrderIdForm form) {
        // Withdraws a stock-out's delivery info. A thrown error reports a fixed failure text
        // through cancelSendInfoFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().cancelstockoutsendinfo(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelSendInfoSuccess(webApiResult.getMsg());
                        } else {
                            mView.cancelSendInfoFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.cancelSendInfoFail("撤销失败");
                        }
                    }
                }));
    }

    //更新配送信息
    @Override
    public void updateStockoutSendInfo(AddStockOutSendInfoDTO dto) {
        // Updates delivery info from the same DTO type as addStockoutSendInfo but through a
        // different endpoint. It reports through the same callbacks, so the view handles add and
        // update the same way.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatestockoutsendinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.addStockoutSendInfoSuccess(webApiResult.getMsg());
                        } else {
                            mView.addStockoutSendInfoFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.addStockoutSendInfoFail("");
                        }
                    }
                }));
    }


    /**
     * Wraps customerId in an OrderPermissionDept and loads that customer's permitted departments
     * under a dialog. 1000 passes the list on. Code 1010 only hides the dialog, with no toast and
     * no callback. Other codes show the message as a toast and call getDeptDataFail.
     */
    @Override
    public void getDeptData(Integer customerId) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create(new OrderPermissionDept(customerId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> image) throws Exception {
                        super.accept(image);
                        mView.hideDialog();
                        // When the code is 1010, the else-if branch is empty, so the view is left
                        // without either callback.
                        if (image.getCode() == 1000) {
                            mView.getDeptDataSuccess(image.getData());
                        } else if (image.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(image.getMsg());
                            mView.getDeptDataFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getDeptDataFail();
                        }
                    }
                }));
    }

    /**
     * Reloads per-department SKU stock for a clothing item under a dialog. 1000 passes the list
     * on. 1010 is silent, and any other code only shows a toast.
     */
    @Override
    public void refreshStock(DeptClothingSkuStockFrom from) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getDeptClothingSkuStock(BaseHttpBean.create(from))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptClothingSkuStockDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<DeptClothingSkuStockDTO>> image) throws Exception {
                        super.accept(image);
                        mView.hideDialog();
                        if (image.getCode() == 1000) {
                            mView.refreshStockSuccess(image.getData());
                        } else if (image.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(image.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Requests a WeChat QR code from the common API under a dialog. The routing is the same as
     * refreshStock: 1000 goes to getWxSuccess, 1010 is silent, and other codes show a toast.
     */
    @Override
    public void getWxQrcode(GzhQrCodeForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getWXQRCode(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GzhQrCodeDTO>>() {
                    @Override
                    public void accept(WebApiResult<GzhQrCodeDTO> image) throws Exception {
                        super.accept(image);
                        mView.hideDialog();
                        if (image.getCode() == 1000) {
                            mView.getWxSuccess(image.getData());
                        } else if (image.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(image.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Sends an empty PageDTO to fetch the shop payment list under a dialog. Only 1000 reaches the
     * view; other codes and thrown errors just close the dialog.
     */
    @Override
    public void getPayData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> image) throws Exception {
                        mView.hideDialog();
                        super.accept(image);
                        if (image.getCode() == 1000) {
                            mView.getPayDataSuccess(image.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                    }
                }));
    }

    //确认分享
    @Override
    public void confirmData(AddFeedbackInfoDTO dto) {
        // Sends feedback info and gives the view no callback at all. A non-1000 reply shows a
        // fixed failure toast instead of the server message.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().addfeedbackinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() != 1000) {
                            ToastUtils.showShort("分享失败");
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }
    
    /**
     * Loads the return order for an order id as a SaleOrderDetailDTO under a dialog. A non-1000
     * reply only shows a toast.
     */
    @Override
    public void getReturnBackOrder(OrderIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReturnSaleOrder(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> saleOrderDetailDTOWebApiResult) throws Exception {
                        super.accept(saleOrderDetailDTOWebApiResult);
                        mView.hideDialog();
                        if (saleOrderDetailDTOWebApiResult.getCode() == 1000) {
                            mView.getReturnBackOrderSuccess(saleOrderDetailDTOWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(saleOrderDetailDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    //更新清账数据，有退货单号时走退货接口，否则走订单接口
    @Override
    public void updateClearAccount(OrderClearFrom from) {
        // The dialog is shown before the branch, and both branches hide it in each of their
        // handlers. A null from skips the backId test and takes the sale-order branch.
        mView.showDialog();
        if (from != null && StringUtil.isNotEmpty(from.getBackId())) {
            // Stock-back branch, chosen when backId is present. Its handling is identical to the
            // sale-order branch, and only the API object differs.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().updateclearaccount(BaseHttpBean.create(from))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult>() {
                        @Override
                        public void accept(WebApiResult webApiResult) throws Exception {
                            super.accept(webApiResult);
                            mView.hideDialog();
                            if (webApiResult.getCode() == 1000) {
                                mView.updateClearSuccess();
                            } else {
                                ToastUtils.showShort(webApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            if (mView != null) {
                                mView.hideDialog();
                            }
                        }
                    }));
        } else {
            // Sale-order branch. It sends the same OrderClearFrom body and reports through the
            // same updateClearSuccess callback.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateclearaccount(BaseHttpBean.create(from))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult>() {
                        @Override
                        public void accept(WebApiResult webApiResult) throws Exception {
                            super.accept(webApiResult);
                            mView.hideDialog();
                            if (webApiResult.getCode() == 1000) {
                                mView.updateClearSuccess();
                            } else {
                                ToastUtils.showShort(webApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            if (mView != null) {
                                mView.hideDialog();
                            }
                        }
                    }));
        }
    }

    /**
     * Downloads the resource at url through getGoodsApi().getImage under a dialog. A plain
     * Consumer is used because the reply is a raw ResponseBody with no result code, so any
     * response that arrives is treated as success. getVideoSuccess receives the open body with the
     * url and, as OkHttp requires, must read and close it.
     */
    @Override
    public void getVideo(String url) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                mView.hideDialog();
                mView.getVideoSuccess(responseBody, url);
            }
        }, new FailConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                if (mView != null) {
                    mView.hideDialog();
                }
            }
        }));
    }

    //获取是否允许修改日期
    @Override
    public void getAllowModifyDate(OrderIdForm orderIdForm) {
        // Success passes back the caller's own orderIdForm rather than server data, so the view
        // continues with the order it asked about. A non-1000 reply only shows a toast.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getAllowModifyDate(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getAllowModifyDateSuccess(orderIdForm);
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Stocks in a whole stock-back through the stock-back API under a dialog. A thrown error
     * reports the fixed timeout text through allBackStockInFail.
     */
    @Override
    public void allBackStockIn(AddStockInForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().allStockBackIn(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.allBackStockInSuccess(webApiResult.getMsg());
                        } else {
                            mView.allBackStockInFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.allBackStockInFail("连接超时，请重试");
                        }
                    }
                }));
    }

    /**
     * Stocks in a whole order through the sale-order allIn endpoint, with the same dialog and
     * timeout handling as allBackStockIn but its own callbacks.
     */
    @Override
    public void allOrderStockIn(AddStockInForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().allIn(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.allOrderStockInSuccess(webApiResult.getMsg());
                        } else {
                            mView.allOrderStockInFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.allOrderStockInFail("连接超时，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the pre-order page through the pre-order API, using the same 1000/1002/other routing
     * as the sale-order list.
     */
    @Override
    public void getPreOrderPage(SaleOrderQueryForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().getPreOrderPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<PreOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<PreOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getPreOrderPageSuccess(pageInfoWebApiResult.getData());
                        } else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getPreOrderPageFail(pageInfoWebApiResult.getCode() + pageInfoWebApiResult.getMsg());
                        } else {
                            mView.getPreOrderPageFail(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getPreOrderPageFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Locks an order through lockOrderForever and reports the server message through
     * lockOrderSuccess or lockOrderFail. A thrown error gives a fixed failure text.
     */
    @Override
    public void lockOrder(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().lockOrderForever(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.lockOrderSuccess(webApiResult.getMsg());
                        } else {
                            mView.lockOrderFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.lockOrderFail("锁定失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Counterpart of lockOrder that calls unLockOrderForever. It differs from unLockOrder, which
     * ignores its reply.
     */
    @Override
    public void unlockforeverOrder(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().unLockOrderForever(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.unlockOrderSuccess(webApiResult.getMsg());
                        } else {
                            mView.unlockOrderFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.unlockOrderFail("解锁失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Adds a lock stock-out from the DTO under a dialog. Success carries no data or message, and
     * failures go to addLoackOutFail.
     */
    @Override
    public void addLockStockOut(AddStockOutDTO dto) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addLockOrder(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.addLockOutSuccess();
                        } else {
                            mView.addLoackOutFail(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.addLoackOutFail("添加失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Marks an order confirmed through updateComfireStatus under a dialog. A non-1000 reply only
     * shows a toast.
     */
    @Override
    public void confirmOrder(OrderIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateComfireStatus(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.confirmOrderSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());

                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Asks the server to count a print before printing, under a dialog. On 1000 with data whose
     * allowPrint is 0, it shows the server message and withholds updatePrintNumSuccess. On 1000
     * with any other allowPrint, or with null data, it calls updatePrintNumSuccess. Any other code
     * shows a toast.
     */
    @Override
    public void updatePrintNum(OrderIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatePrintNum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                    @Override
                    public void accept(WebApiResult<AllowNumBean> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            if (webApiResult.getData() != null) {
                                // For example, data {allowPrint: 0} stops the print, while
                                // {allowPrint: 1} or no data at all lets it go ahead.
                                if (webApiResult.getData().getAllowPrint() == 0) {
                                    //不能打印
                                    ToastUtils.showShort(webApiResult.getMsg());
                                } else {
                                    mView.updatePrintNumSuccess();
                                }
                            } else {
                                mView.updatePrintNumSuccess();
                            }
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Post-print update with no dialog. A non-1000 reply gives no callback.
     */
    @Override
    public void updatePrintNumByFinish(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatePrintNumAft(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                    @Override
                    public void accept(WebApiResult<AllowNumBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.updatePrintNumByFinishSuccess();
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A thrown error also calls updatePrintNumByFinishSuccess, so the view's
                        // follow-up step runs after either a 1000 reply or a network failure.
                        mView.updatePrintNumByFinishSuccess();
                    }
                }));
    }

}
