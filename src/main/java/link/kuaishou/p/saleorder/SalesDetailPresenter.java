/*
 * Turns view actions on sales orders, stock-in, stock-out, stock-back, stock-check, allotments,
 * shipping info, shares, shops and printing into server calls, and routes each reply back to a
 * matching view callback. Nearly every method follows the same path: wrap the form with
 * BaseHttpBean.create, call an API interface from the RetrofitHelper singleton, run the request on
 * the RxJava io scheduler, and receive the result on the Android main thread. The Disposable from
 * subscribe is added to the view's getMainSubscription container. Result code 1000 is the success
 * case, and other codes become a failure callback or a toast. The only state involved is the
 * inherited mView, and most methods dereference it and its subscription container without a check,
 * so a view must be attached before any call.
 */
package link.kuaishou.p.saleorder;

import android.util.Log;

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
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.saleorder.AddBatchFrom;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.AddStockOutSendInfoDTO;
import link.kuaishou.m.saleorder.AllowNumBean;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.CheckToBeOutForm;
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
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.m.saleorder.StockLeaveMsgForm;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutPageDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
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
 * Declares no fields of its own, so all reply handlers work through mView from BasePresenter. The
 * inner consumers are anonymous classes that capture both this presenter and the method arguments.
 * Each in-flight request therefore holds the view, and any form passed in, until the reply arrives
 * or the subscription is disposed. The constructor only hands the view to the base class, so the
 * presenter can be used as soon as it is built.
 */
public class SalesDetailPresenter extends BasePresenter<ISalesDetailInterface.ISalesDetailView> implements ISalesDetailInterface.ISalesDetailPresenter {
    public SalesDetailPresenter(ISalesDetailInterface.ISalesDetailView view) {
        super(view);
    }

    /**
     * Loads the full detail of one sales order. The view's userDi flag chooses the endpoint:
     * getsaleordersinglebill when it is true, getsaleordersingle when it is false. Both send the
     * same OrderIdForm and yield a SaleOrderDetailDTO, and the two branches handle replies
     * identically. A change to the result handling must therefore be made in both branches, or the
     * two modes will behave differently.
     */
    @Override
    public void getsaleordersingle(OrderIdForm orderIdForm) {
        if (mView.userDi()) {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleordersinglebill(BaseHttpBean.create(orderIdForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {

                        @Override
                        public void accept(WebApiResult<SaleOrderDetailDTO> saleOrderDetailDTOWebApiResult) throws Exception {
                            super.accept(saleOrderDetailDTOWebApiResult);
                            // Only code 1000 delivers getData to the view. Any other code ends in
                            // getDetailFail, so getDetailSuccess is never called with a failure
                            // payload.
                            if (saleOrderDetailDTOWebApiResult.getCode() == 1000) {
                                mView.getDetailSuccess(saleOrderDetailDTOWebApiResult.getData());
                            } else if (saleOrderDetailDTOWebApiResult.getCode() == 1002) {
                                mView.getDetailFail(saleOrderDetailDTOWebApiResult.getCode() + saleOrderDetailDTOWebApiResult.getMsg());
                            } else {
                                mView.getDetailFail(saleOrderDetailDTOWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            // Transport and parsing errors end in the same getDetailFail callback,
                            // carrying the Throwable's getMessage. That message can be null for
                            // exceptions built without one.
                            mView.getDetailFail(error.getMessage());
                        }
                    }));
        } else {
            // The branch for a false userDi flag. It sends the same form to the getsaleordersingle
            // endpoint, and the view callbacks are the same as in the first branch.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleordersingle(BaseHttpBean.create(orderIdForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {

                        @Override
                        public void accept(WebApiResult<SaleOrderDetailDTO> saleOrderDetailDTOWebApiResult) throws Exception {
                            super.accept(saleOrderDetailDTOWebApiResult);
                            if (saleOrderDetailDTOWebApiResult.getCode() == 1000) {
                                mView.getDetailSuccess(saleOrderDetailDTOWebApiResult.getData());
                            } else if (saleOrderDetailDTOWebApiResult.getCode() == 1002) {
                                mView.getDetailFail(saleOrderDetailDTOWebApiResult.getCode() + saleOrderDetailDTOWebApiResult.getMsg());
                            } else {
                                mView.getDetailFail(saleOrderDetailDTOWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            mView.getDetailFail(error.getMessage());
                        }
                    }));
        }
    }

    /**
     * Loads the first page of the primary sales order list into getDataSuccess or getDataFail.
     * Three other methods call the same getsaleorderpage endpoint with the same form type:
     * getMoreSaleOrderPage, getsaleorderpage2 and getMoreSaleOrderPage2. They differ only in which
     * view callbacks receive the page. The caller chooses between a fresh load and an append, and
     * between the two lists, by picking the method; the form itself is sent unchanged.
     */
    @Override
    public void getsaleorderpage(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            // Writes the server message to the log under the tag "test" before
                            // handing over the data. Removing this line changes nothing the view
                            // sees.
                            Log.w("test", pageInfoWebApiResult.getMsg());
                            mView.getDataSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getDataFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Unlike the "2" variants, the error path forwards the raw exception
                        // message and does not check mView first.
                        mView.getDataFail(error.getMessage());
                    }
                }));
    }

    /**
     * First-page load for the second sales order list, which reports through getDataSuccess2 and
     * getDataFail2. Unlike getsaleorderpage, it gives code 1002 the numeric prefix. For example,
     * code 1002 with message "M" arrives at the view as "1002M".
     */
    @Override
    public void getsaleorderpage2(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getDataSuccess2(pageInfoWebApiResult.getData());
                        } else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getDataFail2(pageInfoWebApiResult.getCode() + pageInfoWebApiResult.getMsg());
                        } else {
                            mView.getDataFail2(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Runs the base FailConsumer handling first. It then reports a fixed retry
                        // message, not the exception text, and only while a view is still
                        // attached.
                        super.accept(error);
                        if (mView != null) {
                            mView.getDataFail2("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Appends the next page of the second list. There is no 1002 branch here, so a 1002 reply
     * reaches getMoreDataFail2 as the bare message without the code prefix. The same query form
     * type as the first-page load is sent, so the page number is whatever the caller set on it.
     */
    @Override
    public void getMoreSaleOrderPage2(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(saleOrderQueryForm))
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
                    public void accept(Throwable error) throws Exception {
                        // Same error handling as getsaleorderpage2: base handling, a null check on
                        // mView, then the fixed retry text.
                        super.accept(error);
                        if (mView != null) {
                            mView.getMoreDataFail2("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Appends the next page of the primary list through getMoreDataSuccess and getMoreDataFail.
     * Any non-1000 code, 1002 included, passes only the message. Errors forward the exception
     * message directly.
     */
    @Override
    public void getMoreSaleOrderPage(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            Log.w("test", pageInfoWebApiResult.getMsg());
                            mView.getMoreDataSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getMoreDataFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getMoreDataFail(error.getMessage());
                    }
                }));
    }

    /**
     * Fetches a page of CustomerItem from the customer API rather than the sale-order API. Success
     * and failure go to getCustomerSuccess and getCustomerFail; no code gets a prefix, and errors
     * forward the exception message.
     */
    @Override
    public void getCsrCustomerInfoPage(CsrCustomerInfoForm csrCustomerInfoForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(BaseHttpBean.create(csrCustomerInfoForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            Log.w("test", webApiResult.getMsg());
                            mView.getCustomerSuccess(webApiResult.getData());
                        } else {
                            mView.getCustomerFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getCustomerFail(error.getMessage());
                    }
                }));
    }

    /**
     * Fetches a paged SaleMemberListDTO list through getSaleMemberAllList, filtered by a
     * CustomerSaleOrderForm. getSaler reads the same DTO type from a different endpoint,
     * getsalememberlist, and sends only page number and size. The two feed separate view
     * callbacks, so their results never mix.
     */
    @Override
    public void getSalememberList(CustomerSaleOrderForm customerSaleOrderForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getSaleMemberAllList(BaseHttpBean.create(customerSaleOrderForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleMemberListDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<SaleMemberListDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            Log.w("test", webApiResult.getMsg());
                            mView.getSalememberSuccess(webApiResult.getData());
                        } else {
                            mView.getSalememberFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getSalememberFail(error.getMessage());
                    }
                }));

    }

    /**
     * Loads a stock-in page with the same SaleOrderQueryForm type used for sales order lists. The
     * request goes to the stock-in API's getstockinpage endpoint. Any non-1000 code goes to
     * getStockInFail as the bare message.
     */
    @Override
    public void getStockIn(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getstockinpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockInPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockInPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            Log.w("test", webApiResult.getMsg());
                            mView.getStockInSuccess(webApiResult.getData());
                        } else {
                            mView.getStockInFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getStockInFail(error.getMessage());
                    }
                }));
    }

    /**
     * Loads a stock-out page. fromOut is never sent to the server; it is echoed into every success
     * and failure callback, so the view can tell which caller asked. The 1002 prefix rule applies,
     * so code 1002 with message "E" reaches getStockOutFail as "1002E" with fromOut unchanged.
     */
    @Override
    public void getStockOut(SaleOrderQueryForm saleOrderQueryForm, boolean fromOut) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockOutPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // getOutType is read from the form when the reply arrives, not when
                            // the request was built, because the anonymous consumer holds a
                            // reference to the form. If the caller changes outType on the same
                            // form object before the reply comes back, the view receives the new
                            // value.
                            mView.getStockOutSuccess(webApiResult.getData(), fromOut, saleOrderQueryForm.getOutType());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockOutFail(webApiResult.getCode() + webApiResult.getMsg(), fromOut);
                        } else {
                            mView.getStockOutFail(webApiResult.getMsg(), fromOut);
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getStockOutFail(error.getMessage(), fromOut);
                    }
                }));
    }

    /**
     * Calls the stock-out API's getsendgetpage endpoint but reports through the same
     * getStockOutSuccess and getStockOutFail callbacks as getStockOut. Its 1002 prefix and fromOut
     * echo rules are the same too. The view cannot tell from the callback which of the two
     * endpoints produced a page; it has to track that itself.
     */
    @Override
    public void getsendgetpage(SaleOrderQueryForm saleOrderQueryForm, boolean fromOut) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getsendgetpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockOutPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockOutSuccess(webApiResult.getData(), fromOut, saleOrderQueryForm.getOutType());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockOutFail(webApiResult.getCode() + webApiResult.getMsg(), fromOut);
                        } else {
                            mView.getStockOutFail(webApiResult.getMsg(), fromOut);
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getStockOutFail(error.getMessage(), fromOut);
                    }
                }));
    }

    /**
     * Loads a page of orders waiting for stock-out through the stock-out API's
     * getToBeStockOutPage. There is no 1002 branch, so every non-1000 code passes only its message
     * to getToBeStockOutFail.
     */
    @Override
    public void getToBeStockOut(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getToBeStockOutPage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ToBeStockOutPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<ToBeStockOutPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            Log.w("test", webApiResult.getMsg());
                            mView.getToBeStockOutSuccess(webApiResult.getData());
                        } else {
                            mView.getToBeStockOutFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getToBeStockOutFail(error.getMessage());
                    }
                }));
    }

    /**
     * Loads a stock-back page from the stock-back API. Errors forward the exception message to
     * getStockBackFail without checking mView first.
     */
    @Override
    public void getStockBack(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbackpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockBackPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockBackPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            Log.w("test", webApiResult.getMsg());
                            mView.getStockBackSuccess(webApiResult.getData());
                        } else {
                            mView.getStockBackFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getStockBackFail(error.getMessage());
                    }
                }));
    }

    /**
     * Loads a stock-check page from the stock-check API into getStockCheckSuccess or
     * getStockCheckFail. It follows the same single-branch rule: code 1000 or the bare message.
     */
    @Override
    public void getStockCheck(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().getstockcheckpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockCheckPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<StockCheckPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            Log.w("test", webApiResult.getMsg());
                            mView.getStockCheckSuccess(webApiResult.getData());
                        } else {
                            mView.getStockCheckFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getStockCheckFail(error.getMessage());
                    }
                }));
    }

    /**
     * Loads one stock-in record by order id. A server failure passes its message to
     * getStockInDetailFail. A transport error passes a fixed retry message, and only when the view
     * is still attached.
     */
    @Override
    public void getStockInDetail(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getstockinsingle(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.getStockInDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads one allotment record. It uses the stock-in API's getAllotSingle endpoint, which
     * returns an AllotStockSingleDTO, and reports through the getStockOtDetail callbacks. Its
     * error handling matches getStockInDetail: base handling, a null check on mView, then fixed
     * text.
     */
    @Override
    public void getStockOtDetail(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getAllotSingle(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.getStockOtDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads one stock-out record as a StockOutSingleDTO. That type comes from the print support
     * package, so the detail returned here is the same object type used there. The 1002 prefix
     * rule applies to server failures; transport errors get the fixed retry message.
     */
    @Override
    public void getStockOutDetail(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutsingle(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.getStockOutDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads the detail of one order waiting for stock-out. Server failures pass their bare
     * message; transport errors pass fixed text when a view is attached.
     */
    @Override
    public void getToBeStockOutDetail(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getToBeStockoutDetail(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.getToBeStockOutDetailFail("数据加载失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Loads one stock-back record. The 1002 prefix rule applies, and transport errors forward the
     * raw exception message with no mView check.
     */
    @Override
    public void getStockBackDetail(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {

                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStockBackDetailSuccess(webApiResult.getData());
                        } else if (webApiResult.getCode() == 1002) {
                            mView.getStockBackDetailFail(webApiResult.getCode() + webApiResult.getMsg());
                        } else {
                            mView.getStockBackDetailFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getStockBackDetailFail(error.getMessage());
                    }
                }));
    }

    /**
     * Loads one stock-check record. Its fixed error text differs from the one used by the other
     * detail loaders. A view that matches failure messages by content has to allow for both
     * strings.
     */
    @Override
    public void getStockCheckDetail(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().getstockchecksingle(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.getStockCheckDetailFail("数据获取失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Creates a stock-out for an order. A progress dialog is shown before the request, and both
     * the success consumer and the error consumer hide it, so the dialog is not left open after
     * either outcome. A 1000 reply must carry data, because getOutId is read from it directly.
     */
    @Override
    public void addStockOut(AddStockOutDTO addStockOutDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addstockout(BaseHttpBean.create(addStockOutDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdForm>>() {

                    @Override
                    public void accept(WebApiResult<OrderIdForm> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            // Combines the server's new out id with the order id and outAll flag
                            // taken from the request DTO. The view gets everything it needs to
                            // continue without keeping its own copy of the request.
                            mView.addStockOutSuccess(webApiResult.getData().getOutId(), addStockOutDTO.getOrderId(), addStockOutDTO.isOutAll());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 4) {
                            mView.addStockOutFailToMsg(webApiResult.getMsg(), addStockOutDTO);
                        } else {
                            mView.addStockOutFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.hideDialog();
                        mView.addStockOutFail(error.getMessage());
                    }
                }));
    }

    /**
     * Cancels a stock-out. Code 1000 reports success with the server message. A failure whose data
     * has needConfirm 2 goes to cancelOutShouldToast. Null data, or any other needConfirm, goes to
     * cancelStockOutFail.
     */
    @Override
    public void cancelStockOut(CancelForm cancelForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().cancelstockout(BaseHttpBean.create(cancelForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {

                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        // The dialog is hidden before the base consumer runs, so it closes even if
                        // the base handling or a view callback throws.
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
                    public void accept(Throwable error) throws Exception {
                        // The error path is skipped entirely when the view is gone; otherwise it
                        // reports the exception message and then hides the dialog.
                        if (mView != null) {
                            mView.cancelStockOutFail(error.getMessage());
                            mView.hideDialog();
                        }
                    }
                }));

    }

    /**
     * Cancels a stock check. The reply type is the raw WebApiResult, so there is no needConfirm
     * branch, only success or failure by code. Both outcomes carry the server message to the view.
     */
    @Override
    public void cancelStockCheck(CancelForm cancelForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().cancelstockcheck(BaseHttpBean.create(cancelForm))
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
                    public void accept(Throwable error) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                            mView.cancelStockCheckFail(error.getMessage());
                        }
                    }
                }));
    }

    /**
     * Cancels a sales order. A failure reply can carry CancelData whose needConfirm value selects
     * one of three view prompts. The data null check is repeated before each needConfirm read, so
     * a failure without data always ends in cancelSakeroderFail.
     */
    @Override
    public void cancelSakeroder(CancelForm cancelForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().cancelsaleorder(BaseHttpBean.create(cancelForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {

                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // needConfirm 1 goes to cancelShouldToast and 2 to cancelShouldToast2,
                            // each with the message only. 3 goes to cancelShouldToast3, which also
                            // receives the CancelData. Any other value, including 0, goes to
                            // cancelSakeroderFail.
                            mView.cancelSakeroderSuccess(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 1) {
                            mView.cancelShouldToast(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                            mView.cancelShouldToast2(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 3) {
                            // The trailing 0 identifies this sales-order cancel to the shared
                            // cancelShouldToast3 callback; cancelStockBack passes 1 in the same
                            // slot. Changing either number changes how the view reads the origin
                            // of the prompt.
                            mView.cancelShouldToast3(webApiResult.getData(), webApiResult.getMsg(), 0);
                        } else {
                            mView.cancelSakeroderFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        if (mView != null) {
                            mView.cancelSakeroderFail(error.getMessage());
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Cancels a stock-in. Unlike the other cancel methods it shows no dialog. A failure with
     * needConfirm 2 goes to cancelInShouldToast, and anything else that is not 1000 goes to
     * cancelStockInFail.
     */
    @Override
    public void cancelStockIn(CancelForm cancelForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().canclestockin(BaseHttpBean.create(cancelForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {

                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            Log.w("test", webApiResult.getMsg());
                            mView.cancelStockInSuccess(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                            mView.cancelInShouldToast(webApiResult.getMsg());
                        } else {
                            mView.cancelStockInFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // The error path forwards the exception message with no null check on
                        // mView.
                        mView.cancelStockInFail(error.getMessage());
                    }
                }));

    }

    /**
     * Cancels a stock-back with the same needConfirm mapping as the sales-order cancel: 1, 2 and 3
     * reach the same three cancelShouldToast callbacks. The view therefore sees identical prompts
     * for both kinds of cancel, told apart only by the final argument of cancelShouldToast3.
     */
    @Override
    public void cancelStockBack(CancelForm cancelForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().canclestockback(BaseHttpBean.create(cancelForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {

                    @Override
                    public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.cancelStockBackSuccess(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 1) {
                            mView.cancelShouldToast(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                            mView.cancelShouldToast2(webApiResult.getMsg());
                        } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 3) {
                            // Passes 1 as the origin tag, against the 0 that the sales-order
                            // cancel passes.
                            mView.cancelShouldToast3(webApiResult.getData(), webApiResult.getMsg(), 1);
                        } else {
                            mView.cancelStockBackFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        if (mView != null) {
                            mView.cancelStockBackFail(error.getMessage());
                            mView.hideDialog();
                        }
                    }
                }));


    }

    /**
     * Cancels an allotment through the stock-in API's cancelAllot. The reply is judged by code
     * alone, and the server message goes to cancelStockOtSuccess or cancelStockOtFail.
     */
    @Override
    public void cancelStockAllot(CancelForm cancelForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().cancelAllot(BaseHttpBean.create(cancelForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Sends the whole stock-out request to the allout endpoint. It reuses the addStockOut
     * callbacks, so the view handles single and full stock-outs through one success path. There is
     * no needConfirm branch here, so every non-1000 reply goes straight to addStockOutFail.
     */
    @Override
    public void allStockOut(AddStockOutDTO addStockOutDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().allout(BaseHttpBean.create(addStockOutDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // The first argument is the server message, where addStockOut passes
                            // the new out id. The second and third arguments are echoed from the
                            // request DTO as in addStockOut.
                            mView.addStockOutSuccess(webApiResult.getMsg(), addStockOutDTO.getOrderId(), addStockOutDTO.isOutAll());
                        } else {
                            mView.addStockOutFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // The error path hides the dialog and reports only while a view is
                        // attached.
                        if (mView != null) {
                            mView.hideDialog();
                            mView.addStockOutFail(error.getMessage());
                        }
                    }
                }));
    }

    /**
     * Posts an order-level message from OrderLeaveMsgForm. Code 1000 returns the server message to
     * leaveSuccess; otherwise the message goes to leaveFail.
     */
    @Override
    public void leaveMsg(OrderLeaveMsgForm orderLeaveMsgForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().leavemsg(BaseHttpBean.create(orderLeaveMsgForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Posts a stock-level message. It uses StockLeaveMsgForm and the sale-order API's
     * stockLeavemsg endpoint, and reports through the separate leaveStockSuccess and
     * leaveStockFail callbacks. The two kinds of message never share a view callback.
     */
    @Override
    public void leaveMsg2(StockLeaveMsgForm orderLeaveMsgForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().stockLeavemsg(BaseHttpBean.create(orderLeaveMsgForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Requests a share token for a sales order. On success the view receives the tempUrl from the
     * ShareBean together with the detail DTO the caller passed in. That DTO is not sent to the
     * server; it is only carried through to the callback.
     */
    @Override
    public void getShareUrl(OrderIdBean orderIdBean, SaleOrderDetailDTO saleOrderDetailDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderShareToken(BaseHttpBean.create(orderIdBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {

                    @Override
                    public void accept(WebApiResult<ShareBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // A 1000 reply must carry a ShareBean, because getTempUrl is read from
                            // getData directly.
                            mView.getShareSuccess(webApiResult.getData().getTempUrl(), saleOrderDetailDTO);
                        } else {
                            mView.getShareFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Requests mini program share data for a sales order while a dialog is shown. The whole
     * ShareMiniProgram object and the caller's detail DTO go to getShareMiniSuccess. A failure
     * uses getShareFail, the same callback as the URL shares.
     */
    @Override
    public void getShareMini(OrderIdBean orderIdBean, SaleOrderDetailDTO saleOrderDetailDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getShareMiniProgram(BaseHttpBean.create(orderIdBean))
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
                    public void accept(Throwable error) throws Exception {
                        // The error path hides the dialog after the base handling, with no null
                        // check on mView.
                        super.accept(error);
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * Requests a share token for a stock-back record from the stock-back API. On success the
     * tempUrl and the caller's StockBackSingleDTO go to getShareStockSuccess. Failures reach the
     * getShareFail callback shared with the order shares.
     */
    @Override
    public void getStockShareUrl(OrderIdBean orderIdBean, StockBackSingleDTO stockBackSingleDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getBackShareToken(BaseHttpBean.create(orderIdBean))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Updates an address through the stock-out API. changeOrderAddress sends the same
     * UpdateOutAdressDTO to the sale-order API. Both report through updateOutSuccess and
     * updateOutFail, so the view cannot tell from the callback which record was changed.
     */
    @Override
    public void changeOutAddress(UpdateOutAdressDTO updateOutAdressDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updateoutadress(BaseHttpBean.create(updateOutAdressDTO))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Same request DTO and view callbacks as changeOutAddress, but sent to the sale-order API's
     * updateoutadress endpoint.
     */
    @Override
    public void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateoutadress(BaseHttpBean.create(updateOutAdressDTO))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Fetches a temporary token as an OssBucketBean. BaseHttpBean.create is called with no form,
     * so no request fields come from the view. Both a server failure and a transport error end in
     * getTokenFail, so the view gets one reset signal either way. Only the server failure also
     * shows a toast with the reply message.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {

                    @Override
                    public void accept(WebApiResult<OssBucketBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getTokenSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    /**
     * Attaches an accessory to an order. Unlike most methods here, it checks both mView and its
     * subscription container first. If either is null, no request is sent and the view gets no
     * callback.
     */
    @Override
    public void addImage(AddOrderAccessoryDTO addOrderAccessoryDTO) {
        if (mView != null && mView.getMainSubscription() != null) {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().addaccessory(BaseHttpBean.create(addOrderAccessoryDTO))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult>() {

                        @Override
                        public void accept(WebApiResult webApiResult) throws Exception {
                            super.accept(webApiResult);
                            if (webApiResult.getCode() == 1000) {
                                mView.addImageSuccess();
                            } else {
                                // A failure shows the server message as a toast and then calls
                                // addImageFail, so the view can update state after the user sees
                                // the reason.
                                ToastUtils.showShort(webApiResult.getMsg());
                                mView.addImageFail();
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            super.accept(error);
                        }
                    }));
        }
    }

    /**
     * Fetches a page of sales members. The request body is built here from the two ints through
     * PageDTO's chained setters, for example pageNum 2 and pageSize 20. No other filter is sent.
     */
    @Override
    public void getSaler(int pageNum, int pageSize) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsalememberlist(BaseHttpBean.create(PageDTO.create().setPageNum(pageNum).setPageSize(pageSize)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleMemberListDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<SaleMemberListDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getSalerSuccess(webApiResult.getData());
                        } else {
                            mView.getSalerFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Loads the images for one clothing item with a dialog shown. A non-1000 reply only shows a
     * toast; no view failure callback exists for this request. Code 1000 passes the ImageUrlDto
     * list as returned.
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {

                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> webApiResult) throws Exception {
                        // The dialog is hidden before the code is checked, so it closes whether or
                        // not the images arrive.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        if (webApiResult.getCode() == 1000) {
                            mView.getImgeListSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Loads a DisSaleOrderDTO for the given page form. Every non-1000 code, not only 1002, is
     * prefixed to the message: code 1003 with message "Y" reaches getDisSaleOrderFail as "1003Y".
     */
    @Override
    public void getDisSaleOrder(DisSaleOrderPageForm disSaleOrderPageForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getdissaleorderpage(BaseHttpBean.create(disSaleOrderPageForm))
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
                    public void accept(Throwable error) throws Exception {
                        // Transport errors forward the exception message, and only while a view is
                        // attached.
                        super.accept(error);
                        if (mView != null) {
                            mView.getDisSaleOrderFail(error.getMessage());
                        }
                    }
                }));
    }

    /**
     * Adds shipping info to a stock-out. The server message goes to addStockoutSendInfoSuccess or
     * addStockoutSendInfoFail. A transport error sends an empty string to the failure callback, so
     * the view must accept an empty message.
     */
    @Override
    public void addStockoutSendInfo(AddStockOutSendInfoDTO addStockOutSendInfoDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addstockoutsendinfo(BaseHttpBean.create(addStockOutSendInfoDTO))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.addStockoutSendInfoFail("");
                        }
                    }
                }));
    }

    /**
     * Loads the shipping info of one stock-out as a StockOutSendInfoDTO. The 1002 prefix rule
     * applies to server failures; transport errors send fixed text when a view is attached.
     */
    @Override
    public void getStockoutSendInfo(StockOutIdForm stockoutInfo) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutsendinfo(BaseHttpBean.create(stockoutInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockOutSendInfoDTO>>() {

                    @Override
                    public void accept(WebApiResult<StockOutSendInfoDTO> stockOutSendInfoDTOWebApiResult) throws Exception {
                        super.accept(stockOutSendInfoDTOWebApiResult);
                        if (stockOutSendInfoDTOWebApiResult.getCode() == 1000) {
                            mView.getStockoutSendInfoSuccess(stockOutSendInfoDTOWebApiResult.getData());
                        } else if (stockOutSendInfoDTOWebApiResult.getCode() == 1002) {
                            mView.getStockoutSendInfoFail(stockOutSendInfoDTOWebApiResult.getCode() + stockOutSendInfoDTOWebApiResult.getMsg());
                        } else {
                            mView.getStockoutSendInfoFail(stockOutSendInfoDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.getStockoutSendInfoFail("数据获取失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Asks the stock-out API to unlock an order. The success consumer ignores the reply
     * completely, so the view gets no callback and any code, 1000 or not, has the same effect on
     * the client.
     */
    @Override
    public void unLockOrder(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().unLockOrder(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Withdraws the shipping info identified by an OrderIdForm. Success and server failure pass
     * the server message. A transport error passes a fixed withdrawal-failed text.
     */
    @Override
    public void cancelstockoutsendinfo(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().cancelstockoutsendinfo(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.cancelSendInfoFail("撤销失败");
                        }
                    }
                }));
    }

    /**
     * Updates existing shipping info. It reuses the addStockoutSendInfo callbacks, and its error
     * path also passes an empty string, so the view handles add and update results in exactly the
     * same way.
     */
    @Override
    public void updateStockoutSendInfo(AddStockOutSendInfoDTO addStockOutSendInfoDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatestockoutsendinfo(BaseHttpBean.create(addStockOutSendInfoDTO))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.addStockoutSendInfoFail("");
                        }
                    }
                }));
    }

    /**
     * Adds shipping info for several stock-outs in one request, with a dialog shown. The success
     * consumer checks mView before hiding the dialog, but the result callbacks after that use
     * mView without a check.
     */
    @Override
    public void addstockoutsendinfobatch(AddBatchFrom addBatchFrom) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addstockoutsendinfobatch(BaseHttpBean.create(addBatchFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.addBatchSuccess(webApiResult.getMsg());
                        } else {
                            mView.addBatchFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Loads the first page of shops from the shops API, using a StatisSaleForm as the query.
     * Success and failure go to the getShopInfoPage callbacks, and errors forward the exception
     * message.
     */
    @Override
    public void getShopInfoPage(StatisSaleForm statisSaleForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getShopsList(BaseHttpBean.create(statisSaleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ShopInfoPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<ShopInfoPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getShopInfoPageSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getShopInfoPageFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getShopInfoPageFail(error.getMessage());
                    }
                }));
    }

    /**
     * Same endpoint and form as getShopInfoPage, but the result goes to the getShopMoreInfoPage
     * callbacks, so the view appends the page instead of replacing the list.
     */
    @Override
    public void getMoreShopInfoPage(StatisSaleForm statisSaleForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getShopsList(BaseHttpBean.create(statisSaleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ShopInfoPageDTO>>>() {

                    @Override
                    public void accept(WebApiResult<PageInfo<ShopInfoPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getShopMoreInfoPageSuccess(pageInfoWebApiResult.getData());
                        } else {
                            mView.getShopMoreInfoPageFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        mView.getShopMoreInfoPageFail(error.getMessage());
                    }
                }));
    }

    /**
     * Switches the current shop. The id is wrapped in a ChangeCustomerShopDTO built with chained
     * setters. The success side is a plain RxJava Consumer, not a SuccessConsumer, so only this
     * method's own code check runs on the reply.
     */
    @Override
    public void setCurrentShop(String shopCodeID) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopCodeID)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        if (webApiResult.getCode() == 1000) {
                            mView.setCurrentShopSuccess();
                        } else {
                            mView.setCurrentShopFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Loads a list of StatisShopMemberAllDTO with no request fields. Code 1000 delivers the list
     * as returned; otherwise the message goes to getStatisShopMemberAllFail.
     */
    @Override
    public void getStatisShopMemberAll() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopmemberall(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StatisShopMemberAllDTO>>>() {

                    @Override
                    public void accept(WebApiResult<List<StatisShopMemberAllDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getStatisShopMemberAllSuccess(listWebApiResult.getData());
                        } else {
                            mView.getStatisShopMemberAllFail(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Checks an order waiting for stock-out before going further, with a dialog shown. On success
     * the view receives the order id from the request form, not from the reply. A failure shows
     * the message as a toast and calls checkFail.
     */
    @Override
    public void checkNum(CheckToBeOutForm checkToBeOutForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().checkToBeStockOut(BaseHttpBean.create(checkToBeOutForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.checkSuccess(checkToBeOutForm.getOrderId());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.checkFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        // A transport error hides the dialog and calls checkFail with no toast.
                        // The view hears checkFail from both kinds of failure.
                        if (mView != null) {
                            mView.hideDialog();
                            mView.checkFail();
                        }
                    }
                }));
    }

    /**
     * Loads the permitted departments. The OrderPermissionDept is built here with the fixed
     * argument 1, so the caller passes nothing. The dialog is hidden before any code is checked.
     */
    @Override
    public void getDeptData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create(new OrderPermissionDept(1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {

                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            // Code 1010 is handled with nothing at all: no toast, no
                            // getDeptDataSuccess and no getDeptDataFail. Every other non-1000 code
                            // shows the message and calls getDeptDataFail.
                            mView.getDeptDataSuccess(webApiResult.getData());
                        }else if(webApiResult.getCode()==1010){

                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getDeptDataFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getDeptDataFail();
                        }
                    }
                }));
    }

    /**
     * Loads SKU stock for a department and clothing item. Code 1000 passes the list to
     * refreshStockSuccess. Code 1010 is consumed silently, and any other code only shows a toast,
     * so the view has no failure callback for this request.
     */
    @Override
    public void refreshStock(DeptClothingSkuStockFrom deptClothingSkuStockFrom) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getDeptClothingSkuStock(BaseHttpBean.create(deptClothingSkuStockFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptClothingSkuStockDTO>>>() {

                    @Override
                    public void accept(WebApiResult<List<DeptClothingSkuStockDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.refreshStockSuccess(webApiResult.getData());
                        }else if(webApiResult.getCode()==1010){

                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Loads a GzhQrCodeDTO through the common API. It follows the same rules as refreshStock:
     * success goes to getWxSuccess, 1010 is silent, other codes show a toast, and the dialog
     * closes on every path.
     */
    @Override
    public void getWxQrcode(GzhQrCodeForm gzhQrCodeForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getWXQRCode(BaseHttpBean.create(gzhQrCodeForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GzhQrCodeDTO>>() {

                    @Override
                    public void accept(WebApiResult<GzhQrCodeDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getWxSuccess(webApiResult.getData());
                        }else if(webApiResult.getCode()==1010){

                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Loads the shop's payment list using an empty PageDTO with no page settings. Only code 1000
     * produces a callback. Any other code closes the dialog and nothing more.
     */
    @Override
    public void getPayData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {

                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getPayDataSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void confirmData(AddFeedbackInfoDTO addFeedbackInfoDTO) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().addfeedbackinfo(BaseHttpBean.create(addFeedbackInfoDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        ToastUtils.showShort("分享失败");
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                    }
                }));
    }

    /**
     * Loads the sales order that a return is based on. It reads a SaleOrderDetailDTO like
     * getsaleordersingle, but from getReturnSaleOrder, and delivers it to the separate
     * getReturnBackOrderSuccess. Failures only show a toast.
     */
    @Override
    public void getReturnBackOrder(OrderIdForm orderIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReturnSaleOrder(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {

                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getReturnBackOrderSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Updates the clearing of an account, choosing the API from the form. A non-empty back id
     * sends it to the stock-back API's updateclearaccount. A null form or an empty back id sends
     * it to the sale-order API's endpoint of the same name. Both branches report the same way,
     * through updateClearSuccess or a toast.
     */
    @Override
    public void updateClearAccount(OrderClearFrom orderClearFrom) {
        mView.showDialog();
        // The null check must stay ahead of getBackId. A null form then goes to the sale-order
        // branch instead of throwing here, after the dialog has already been shown.
        if (orderClearFrom != null && StringUtil.isNotEmpty(orderClearFrom.getBackId())) {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().updateclearaccount(BaseHttpBean.create(orderClearFrom))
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
                        public void accept(Throwable error) throws Exception {
                            super.accept(error);
                            if (mView != null) {
                                mView.hideDialog();
                            }
                        }
                    }));
        } else {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateclearaccount(BaseHttpBean.create(orderClearFrom))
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
                        public void accept(Throwable error) throws Exception {
                            super.accept(error);
                            if (mView != null) {
                                mView.hideDialog();
                            }
                        }
                    }));
        }
    }

    /**
     * Downloads the file at urlStr as a raw OkHttp ResponseBody through the goods API. There is no
     * WebApiResult wrapper, so there is no result code to check, and any body that arrives counts
     * as success. The URL is passed back with the body, so the view can tell which download
     * finished when several are in flight.
     */
    @Override
    public void getVideo(String urlStr) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getImage(urlStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        mView.hideDialog();
                        // The body is handed over without being read or closed here. From this
                        // point the view owns the body, including reading and closing it.
                        mView.getVideoSuccess(responseBody, urlStr);
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Asks whether an order's date may be changed. The reply data is not read; code 1000 alone
     * counts as permission, and the original form is passed back to the view. Any other code shows
     * the server message and gives no callback.
     */
    @Override
    public void getAllowModifyDate(OrderIdForm orderIdForm) {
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Stock-in of a whole stock-back through the stock-back API's allStockBackIn, with a dialog
     * shown. A server failure passes the reply message to allBackStockInFail. A transport error
     * passes a fixed timeout text instead of the exception message.
     */
    @Override
    public void allBackStockIn(AddStockInForm addStockInForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().allStockBackIn(BaseHttpBean.create(addStockInForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.allBackStockInFail("连接超时，请重试");
                        }
                    }
                }));
    }

    /**
     * Same flow as allBackStockIn, but the request goes to the sale-order API's allIn and the
     * result to the allOrderStockIn callbacks. Transport errors also use the fixed timeout text.
     */
    @Override
    public void allOrderStockIn(AddStockInForm addStockInForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().allIn(BaseHttpBean.create(addStockInForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.allOrderStockInFail("连接超时，请重试");
                        }
                    }
                }));
    }

    /**
     * Locks an order through the stock-out API's lockOrderForever with no dialog. Server results
     * pass the message to the lock callbacks. A transport error passes fixed lock-failed text
     * while a view is attached.
     */
    @Override
    public void lockOrder(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().lockOrderForever(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.lockOrderFail("锁定失败，请重试");
                        }
                    }
                }));
    }

    /**
     * The unlock counterpart of lockOrder, calling unLockOrderForever. Unlike unLockOrder, which
     * ignores its reply, this method reports every outcome to the view.
     */
    @Override
    public void unlockforeverOrder(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().unLockOrderForever(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.unlockOrderFail("解锁失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Creates a locked stock-out through addLockOrder, with a dialog shown. The showDialog call is
     * guarded by a null check, but the subscription and the success consumer use mView without
     * one. On success the view gets addLockOutSuccess with no arguments, and failures go to
     * addLoackOutFail.
     */
    @Override
    public void addLockStockOut(AddStockOutDTO addStockOutDTO) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addLockOrder(BaseHttpBean.create(addStockOutDTO))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.addLoackOutFail("添加失败，请重试");
                        }
                    }
                }));
    }

    /**
     * Sets an order to confirmed through the sale-order API's updateComfireStatus, with a dialog
     * shown. Success calls confirmOrderSuccess with no data. Any other code only shows the server
     * message as a toast.
     */
    @Override
    public void confirmOrder(OrderIdForm orderIdForm) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateComfireStatus(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Asks the server to count a print before printing. Code 1000 with data whose allowPrint is 0
     * blocks printing and shows the server message. Code 1000 with null data, or with any other
     * allowPrint value, calls updatePrintNumSuccess. For example, allowPrint 1 prints, allowPrint
     * 0 shows a toast, and a 1000 reply with no data also prints.
     */
    @Override
    public void updatePrintNum(OrderIdForm orderIdForm) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatePrintNum(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {

                    @Override
                    public void accept(WebApiResult<AllowNumBean> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            if (webApiResult.getData() != null) {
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
                            // A non-1000 reply never reaches updatePrintNumSuccess; it only shows
                            // the server message.
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Reports a finished print through updatePrintNumAft, with no dialog. Code 1000 calls
     * updatePrintNumByFinishSuccess, and any other code produces no callback.
     */
    @Override
    public void updatePrintNumByFinish(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatePrintNumAft(BaseHttpBean.create(orderIdForm))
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
                    public void accept(Throwable error) throws Exception {
                        super.accept(error);
                        // A transport error also ends in updatePrintNumByFinishSuccess, so the
                        // view continues in the same way whether or not the request reached the
                        // server.
                        mView.updatePrintNumByFinishSuccess();
                    }
                }));
    }


}
