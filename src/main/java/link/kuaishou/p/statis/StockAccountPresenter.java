/*
 * Loads stock movement records, their totals and clothing images for a stock-account view, each
 * through its own network call. The page and sum requests choose between purchase and stock
 * endpoints by the request's seqType, then pass the returned data to the view or pass the server
 * message to getStockFail. Every request runs on the IO scheduler, delivers results on the Android
 * main thread, and is added to the view's main subscription collection. No state is kept between
 * calls, so page, sum and image requests can be made in any order.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.ClothingStockReq;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.kuaishou.m.statis.ClothingStockSeqSumDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class StockAccountPresenter extends BasePresenter<IStockAccountInterface.IStockAccountView>
        implements IStockAccountInterface.IStockAccountPresenter {

    /**
     * mView is not declared in this class and is inherited from BasePresenter, which receives the
     * view here; every request below reads it.
     */
    public StockAccountPresenter(IStockAccountInterface.IStockAccountView view) {
        super(view);
    }

    /**
     * Fetches one page of movement records. Both branches deliver the same PageInfo type to the
     * same view callbacks, so the view does not need to know which endpoint answered. getSeqType
     * is tested for null before the == 3 comparison because that comparison unboxes the value and
     * would throw on null. Example: seqType 3 calls getclothingpurchaseseqpage, while seqType null
     * or 1 calls getclothingstockseqpage.
     */
    @Override
    public void getclothingstockseqpage(final ClothingStockReq req) {
        //如果是采购
        if (req.getSeqType() != null && req.getSeqType() == 3) {
            // Subscribing on Schedulers.io keeps the network call off the main thread. Observing
            // on the main thread lets the view callbacks touch the UI. The returned disposable is
            // added to the view's main subscription collection.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                    .getclothingpurchaseseqpage(BaseHttpBean.create(req))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingStockSeqPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingStockSeqPageDTO>> result) throws Exception {
                            super.accept(result);
                            // Only code 1000 counts as success. Any other code passes the server's
                            // message, not data, to getStockFail.
                            if (result.getCode() == 1000) {
                                mView.getclothingstockseqpageSuccess(result.getData());
                            } else {
                                mView.getStockFail(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // Thrown errors, such as failed connections, also reach getStockFail,
                            // here carrying the exception's message.
                            mView.getStockFail(throwable.getMessage());
                        }
                    }));
        } else {
            // Any seqType other than 3, including null, lands here. The callbacks are the same as
            // in the purchase branch.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                    .getclothingstockseqpage(BaseHttpBean.create(req))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingStockSeqPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<ClothingStockSeqPageDTO>> result) throws Exception {
                            super.accept(result);
                            if (result.getCode() == 1000) {
                                mView.getclothingstockseqpageSuccess(result.getData());
                            } else {
                                mView.getStockFail(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            mView.getStockFail(throwable.getMessage());
                        }
                    }));
        }

    }

    /**
     * Fetches the totals for the request, choosing the purchase or stock sum endpoint by the same
     * seqType rule as the page call. Passing the same req to both methods therefore makes them use
     * matching endpoints.
     */
    @Override
    public void getclothingstockseqsum(final ClothingStockReq req) {
        //如果是采购
        if (req.getSeqType() != null && req.getSeqType() == 3) {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                    .getclothingpurchaseseqsum(BaseHttpBean.create(req))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<ClothingStockSeqSumDTO>>() {
                        @Override
                        public void accept(WebApiResult<ClothingStockSeqSumDTO> result) throws Exception {
                            super.accept(result);
                            // A 1000 code sends the sum DTO to getclothingstockseqsumSuccess.
                            // Other codes reuse getStockFail, the callback the page call also
                            // uses.
                            if (result.getCode() == 1000) {
                                mView.getclothingstockseqsumSuccess(result.getData());
                            } else {
                                mView.getStockFail(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        // Unlike in the page call, a thrown error here goes only to the base
                        // FailConsumer, and the view receives no callback for it.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                        }
                    }));
        } else {
            // This is the stock sum branch, taken for every seqType other than 3.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                    .getclothingstockseqsum(BaseHttpBean.create(req))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<ClothingStockSeqSumDTO>>() {
                        @Override
                        public void accept(WebApiResult<ClothingStockSeqSumDTO> result) throws Exception {
                            super.accept(result);
                            if (result.getCode() == 1000) {
                                mView.getclothingstockseqsumSuccess(result.getData());
                            } else {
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

    }

    /**
     * Loads the images of one clothing item from the goods API rather than the statistics API. A
     * loading dialog is shown first and is closed on each outcome.
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        //显示正在加载的加载框
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    // The dialog is hidden before the base consumer runs and before the code is
                    // checked, so it closes for error codes as well as for success.
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> pageInfoWebApiResult) throws Exception {
                        //隐藏加载框
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getImgeListSuccess(pageInfoWebApiResult.getData());
                        } else {
                            // Non-1000 codes show the server message as a short toast and make no
                            // view callback.
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The failure path also closes the dialog, so a thrown error does not
                        // leave it open while mView is set.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

}
