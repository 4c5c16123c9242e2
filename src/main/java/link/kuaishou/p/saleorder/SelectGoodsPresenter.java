/*
 * Fetches pages of clothing items from the backend and hands them to the view, picking one of four
 * APIs from the view's getFromView() code. getData reports its results through onSuccess/onFail,
 * and getMoreData reports through onLoadMoreSuccess/onLoadMoreFail. The two image methods always
 * call the sale-order image endpoint. Each request is subscribed on the IO scheduler, observed on
 * the Android main thread, and added to the view's main subscription container. A response counts
 * as success only when its code is 1000; any other code passes the server message to the view, and
 * a thrown error calls onFail with an empty string.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.saleorder.CheckGoodsPage;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Presenter for the goods-selection view; mView, read by every method here, is the view given to
 * the constructor and held by BasePresenter.
 */
public class SelectGoodsPresenter extends BasePresenter<ISelectGoodsInterface.ISelectGoodsView> implements ISelectGoodsInterface.ISelectGoodsPresenter {

    /**
     * Hands the view to BasePresenter, which exposes it as mView for the request methods and their
     * callbacks.
     */
    public SelectGoodsPresenter(ISelectGoodsInterface.ISelectGoodsView iStockViewIBaseView) {
        super(iStockViewIBaseView);
    }

    @Override
    public void getData(ClothingInfoPageForm clothingInfoPageForm) {
        // With no view or no subscription container the request is never sent, so neither
        // onSuccess nor onFail fires and the caller gets no signal at all.
        if (mView == null) {
            return;
        }
        if (mView.getMainSubscription() == null) {
            return;
        }
        // Codes 4, 30 and 31 all use the stock-in API; for example getFromView() returning 30
        // lands here. getFromView() is called again for each comparison, so each branch sees
        // whatever it returns at that moment.
        if (mView.getFromView() == 4
                ||mView.getFromView() == 30
                ||mView.getFromView() == 31) {
            // The form is wrapped by BaseHttpBean.create as the request body; observing on the
            // main thread lets the callbacks update the view directly.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
                            // The base SuccessConsumer handling runs before the code check, on
                            // every response including non-1000 ones.
                            super.accept(pageInfoWebApiResult);
                            // 1000 is the only success code; the PageInfo is passed to the view
                            // unchanged.
                            if (pageInfoWebApiResult.getCode() == 1000) {
                                mView.onSuccess(pageInfoWebApiResult.getData());

                            } else {
                                // Any other code, whatever its value, is treated as a failure and
                                // the server's message is shown as is.
                                mView.onFail(pageInfoWebApiResult.getMsg());

                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // A thrown error, such as a network failure, carries no server
                            // message, so the view gets an empty string; the view is only called
                            // if it is still set.
                            if (mView != null) {
                                mView.onFail("");

                            }
                        }

                    })

            );
        } else if (mView.getFromView() == 18) {

            // Code 18 uses the stock-check API, whose data is a CheckGoodsPage wrapper rather than
            // a PageInfo; the list page is read out of it through getStockCheckClothingInfoPage.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<CheckGoodsPage<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<CheckGoodsPage<ClothingInfoPageDTO>> checkGoodsWebApiResult) throws Exception {
                            super.accept(checkGoodsWebApiResult);
                            if (checkGoodsWebApiResult.getCode() == 1000) {
                                // 返回盘点数量
                                mView.getCheckNumData(checkGoodsWebApiResult.getData());
                                // The whole wrapper goes to getCheckNumData before onSuccess
                                // receives only the nested page, so the count is handed over
                                // before the list.
                                mView.onSuccess(checkGoodsWebApiResult.getData().getStockCheckClothingInfoPage());

                            } else {
                                mView.onFail(checkGoodsWebApiResult.getMsg());

                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            if (mView != null) {
                                mView.onFail("");

                            }
                        }

                    })

            );
        } else if (mView.getFromView() == 21
                ||mView.getFromView() == 25) {
            // Codes 21 and 25 use the procurement API, which returns the same PageInfo shape as
            // the stock-in branch.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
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
                            if (mView != null) {
                                mView.onFail("");

                            }
                        }

                    })

            );
        } else {
            // Every other code, including 0 or any value not listed above, falls through to the
            // sale-order API.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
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
                            if (mView != null) {
                                mView.onFail("");

                            }
                        }

                    })

            );
        }
    }

    /**
     * Mirrors getData branch for branch with the same code-to-API mapping. Successful and
     * server-rejected responses go to the load-more callbacks instead of onSuccess/onFail.
     */
    @Override
    public void getMoreData(ClothingInfoPageForm clothingInfoPageForm) {
        if (mView == null) {
            return;
        }
        if (mView.getMainSubscription() == null) {
            return;
        }
        if (mView.getFromView() == 4
                ||mView.getFromView() == 30
                ||mView.getFromView() == 31) {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
                            super.accept(pageInfoWebApiResult);
                            // Same 1000 success check as getData, but the page goes to
                            // onLoadMoreSuccess.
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
                            if (mView != null) {
                                // Thrown errors on a load-more request still call onFail with an
                                // empty string, not onLoadMoreFail, so the view's general failure
                                // handling runs here too.
                                mView.onFail("");

                            }
                        }

                    })

            );
        } else if (mView.getFromView() == 18) {

            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<CheckGoodsPage<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<CheckGoodsPage<ClothingInfoPageDTO>> checkGoodsWebApiResult) throws Exception {
                            super.accept(checkGoodsWebApiResult);
                            if (checkGoodsWebApiResult.getCode() == 1000) {
                                // On this path only the nested page is passed on; the wrapper is
                                // not sent to getCheckNumData, so the count is refreshed only by
                                // getData.
                                mView.onLoadMoreSuccess(checkGoodsWebApiResult.getData().getStockCheckClothingInfoPage());

                            } else {
                                mView.onLoadMoreFail(checkGoodsWebApiResult.getMsg());

                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            if (mView != null) {
                                mView.onFail("");

                            }
                        }

                    })

            );
        } else if (mView.getFromView() == 21
                ||mView.getFromView() == 25) {
            // Procurement load-more for codes 21 and 25, handled the same way as the stock-in
            // branch.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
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
                            if (mView != null) {
                                mView.onFail("");

                            }
                        }

                    })

            );
        } else {
            // Default branch for load-more: any code not matched above uses the sale-order API.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfopage(BaseHttpBean.create(clothingInfoPageForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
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
                            if (mView != null) {
                                mView.onFail("");

                            }
                        }

                    })

            );
        }

    }

    /**
     * Always uses the sale-order image endpoint, whatever getFromView() returns, and reports like
     * getData. It has no null checks on mView or the subscription container, so it must only be
     * called while a view with a container is attached.
     */
    @Override
    public void getImageData(ClothingInfoPageForm clothingInfoPageForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfoimagepage(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Image pages use the same 1000 success code and the same onSuccess entry
                        // point as the plain list.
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
                        if (mView != null) {
                            // As in the other methods, a thrown error is shown as an empty failure
                            // message if the view is still set.
                            mView.onFail("");

                        }
                    }

                })

        );
    }

    /**
     * Load-more variant of getImageData: same endpoint and the same attached-view precondition,
     * with results going to the load-more callbacks.
     */
    @Override
    public void getImageMoreData(ClothingInfoPageForm clothingInfoPageForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfoimagepage(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // The image page is appended through onLoadMoreSuccess; any code other
                        // than 1000 goes to onLoadMoreFail with the server message.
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
                        if (mView != null) {
                            // A thrown error again goes to onFail rather than onLoadMoreFail.
                            mView.onFail("");

                        }
                    }

                })

        );
    }


}
