/*
 * Runs a paged sale-order search and its load-more continuation for the same query form. Each call
 * reads the view's getHide flag to pick an endpoint: true selects the sale-order page endpoint and
 * false the order-back page endpoint. Both branches handle responses the same way. The first page
 * reports through onSuccess and onFail, and later pages through onLoadMoreSuccess and
 * onLoadMoreFail, so the view can tell a fresh result from one to append. Requests run on io, are
 * delivered on the main thread, and join the view's main subscription container.
 */
package link.kuaishou.p.home;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class HomeSearchPresenter extends BasePresenter<IHomeSearchInterface.IHomeSearchView> implements IHomeSearchInterface.IHomeSearchPresenter {
    public HomeSearchPresenter(IHomeSearchInterface.IHomeSearchView mView) {
        super(mView);
    }

    @Override
    public void getsaleorderpage(SaleOrderQueryForm form) {
        // getHide is read once when the call starts, so changing the flag while a request is in
        // flight does not redirect that request. With getHide() true the search goes to
        // getsaleorderpage, and flipping the flag afterward only affects the next call.
        if (mView.getHide()) {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                            super.accept(pageInfoWebApiResult);
                            if (pageInfoWebApiResult.getCode() == 1000) {
                                mView.onSuccess(pageInfoWebApiResult.getData());
                            } else {
                                // Any non-1000 code passes the server message to onFail.
                                mView.onFail(pageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        // A transport error on the first page stops at the base failure consumer
                        // and reaches no view callback.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));
        }else{
            // Handling is identical to the branch above; only the endpoint differs.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getorderbackpage(BaseHttpBean.create(form))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                            super.accept(pageInfoWebApiResult);
                            if (pageInfoWebApiResult.getCode() == 1000) {
                                mView.onSuccess(pageInfoWebApiResult.getData());
                            } else {
                                mView.onFail(pageInfoWebApiResult.getMsg());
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

    @Override
    public void getMoreSaleOrderPage(SaleOrderQueryForm form) {
        // The form is sent unchanged, and nothing here advances its page number, so it must
        // already carry the page to fetch.
        if(mView.getHide()) {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleorderpage(BaseHttpBean.create(form))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                            super.accept(pageInfoWebApiResult);
                            if (pageInfoWebApiResult.getCode() == 1000) {
                                mView.onLoadMoreSuccess(pageInfoWebApiResult.getData());
                            } else {
                                mView.onLoadMoreFail(pageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        // Unlike the first page, a network error is passed to onLoadMoreFail.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // Throwable.getMessage can return null, so onLoadMoreFail may receive
                            // null here.
                            mView.onLoadMoreFail(throwable.getMessage());
                        }
                    }));
        }else{
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getorderbackpage(BaseHttpBean.create(form))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                            super.accept(pageInfoWebApiResult);
                            if (pageInfoWebApiResult.getCode() == 1000) {
                                mView.onLoadMoreSuccess(pageInfoWebApiResult.getData());
                            } else {
                                mView.onLoadMoreFail(pageInfoWebApiResult.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // Load-more transport errors on the order-back branch are reported the
                            // same way, possibly with a null message.
                            mView.onLoadMoreFail(throwable.getMessage());
                        }
                    }));
        }
    }
}
