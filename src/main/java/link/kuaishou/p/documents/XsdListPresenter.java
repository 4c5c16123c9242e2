/*
 * Sends sale-order requests and routes each result to a view callback. Each request wraps its form
 * with BaseHttpBean.create, runs on the IO scheduler, is observed on the Android main thread and
 * is added to the view's main subscription. Two of the methods call the same page endpoint:
 * getXsdList hands the whole page to the list callbacks, while getsaleorderpageToConfirm reads
 * only the page total. The other two send a set-top request and fetch a single order by id.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class XsdListPresenter extends BasePresenter<IXsdListInterface.IXsdListView> implements IXsdListInterface.IXsdListPresenter {
    public XsdListPresenter(IXsdListInterface.IXsdListView mView) {
        super(mView);
    }

    @Override
    public void getXsdList(SaleOrderQueryForm params) {
        // The dialog shows only when pageNum is above 1, so a first-page load runs without it, but
        // the success consumer hides it unconditionally.
        if (mView != null && params.getPageNum() > 1) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getsaleorderpage(BaseHttpBean.create(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(pageInfoWebApiResult);
                        // There are three outcomes. Code 1000 hands over the page, 1002 goes to
                        // the permission-failure callback, and any other code goes to the generic
                        // fail callback.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getXsdListSuccess(pageInfoWebApiResult.getData());
                        } else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getXsdListFailByPermission();
                        } else {
                            mView.getXsdListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getXsdListFail();
                        }
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void setOrderTop(SetTopForm setTopForm) {
        // No dialog is shown for this request.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().setTop(BaseHttpBean.create(setTopForm)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        // For a non-1000 code the server's message is shown as a toast and the
                        // view gets no callback. A thrown error reaches only the base fail
                        // consumer.
                        if (result.getCode() == 1000) {
                            mView.setTopSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
    public void getsaleorderpageToConfirm(SaleOrderQueryForm saleOrderQueryForm) {
        // No dialog is shown here. The page endpoint is reused only to read getTotal from the
        // returned page.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getsaleorderpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            // A 1000 result with a null page reports 0 instead of reading a total.
                            // A non-1000 code makes no view call at all.
                            if (pageInfoWebApiResult.getData() != null) {
                                mView.getToConfirmSuccess(pageInfoWebApiResult.getData().getTotal());
                            } else {
                                mView.getToConfirmSuccess(0);
                            }
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A failed request also reports 0, so the view still receives a count
                        // after a network error.
                        mView.getToConfirmSuccess(0);
                    }
                }));
    }

    @Override
    public void getSingle(OrderIdForm orderIdForm) {
        // Fetches one order by the id in OrderIdForm. The result is handled only for code 1000,
        // and an error goes no further than the base fail consumer.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getsaleorderpagesingle(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderPageDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderPageDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            // If the lookup succeeds but carries no order, getSingleSuccessByCg
                            // receives the orderId from the request form instead. That way the
                            // view still gets the id it asked about.
                            if (pageInfoWebApiResult.getData() != null) {
                                mView.getSingleSuccess(pageInfoWebApiResult.getData());
                            } else {
                                mView.getSingleSuccessByCg(orderIdForm.getOrderId());
                            }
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
