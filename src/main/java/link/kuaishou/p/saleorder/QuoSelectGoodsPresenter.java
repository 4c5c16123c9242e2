/*
 * Loads pages of clothing items for a goods picker from two server endpoints: a quotation-based
 * list and an image list. Each endpoint has a first-page call and a load-more call. Both calls
 * send the same form and differ only in which view callbacks get the result: first pages go to
 * onSuccess/onFail, follow-on pages to onLoadMoreSuccess/onLoadMoreFail. The presenter keeps no
 * state of its own between calls, so which page is fetched depends only on the form passed in.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Every method reaches the view through mView, the view given to the constructor, and uses it
 * without a null check when building the request.
 */
public class QuoSelectGoodsPresenter extends BasePresenter<IQuoSelectGoodsInterface.ISelectGoodsView> implements IQuoSelectGoodsInterface.ISelectGoodsPresenter {

    public QuoSelectGoodsPresenter(IQuoSelectGoodsInterface.ISelectGoodsView view) {
        super(view);
    }

    @Override
    public void getData(ClothingInfoPageForm clothingInfoPageForm) {
        // The disposable from subscribe is added to the view's main subscription container, so its
        // lifetime follows that container. The network call runs on Schedulers.io(), and callbacks
        // move to the Android main thread so the view can update its widgets.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfopageByQuo(BaseHttpBean.create(clothingInfoPageForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> result) throws Exception {
                                super.accept(result);
                                // Result code 1000 counts as success and hands the PageInfo
                                // payload to onSuccess. Any other code sends the server message to
                                // onFail, the same callback a stream error uses, differing only in
                                // the text.
                                if (result.getCode() == 1000) {
                                    mView.onSuccess(result.getData());
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Any error raised by the stream lands here instead of in the
                                // success consumer. The view is null-checked and receives an empty
                                // message, so no server reason is available for this case.
                                if (mView != null) {
                                    mView.onFail("");
                                }
                            }
                        }));
    }

    @Override
    public void getMoreData(ClothingInfoPageForm clothingInfoPageForm) {
        // Same request and endpoint as getData. Only the callbacks differ, so the view can tell a
        // follow-on page from a first page.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfopageByQuo(BaseHttpBean.create(clothingInfoPageForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> result) throws Exception {
                                super.accept(result);
                                // For example, a page returned with code 1000 goes to
                                // onLoadMoreSuccess, while any other code sends result.getMsg() to
                                // onLoadMoreFail.
                                if (result.getCode() == 1000) {
                                    mView.onLoadMoreSuccess(result.getData());
                                } else {
                                    mView.onLoadMoreFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // A transport error here goes to onLoadMoreFail, the same callback a
                                // server-side load-more failure uses.
                                if (mView != null) {
                                    mView.onLoadMoreFail("");
                                }
                            }
                        }));
    }

    @Override
    public void getImageData(ClothingInfoPageForm clothingInfoPageForm) {
        // Same flow as getData but against the image-page endpoint. First-page results share
        // onSuccess/onFail with getData, so the callback alone does not show which endpoint
        // answered.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfoimagepage(BaseHttpBean.create(clothingInfoPageForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.onSuccess(result.getData());
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // As in getData, a stream error yields onFail with an empty
                                // message.
                                if (mView != null) {
                                    mView.onFail("");
                                }
                            }
                        }));
    }

    @Override
    public void getImageMoreData(ClothingInfoPageForm clothingInfoPageForm) {
        // Image-endpoint counterpart of getMoreData, reporting only through the load-more
        // callbacks.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfoimagepage(BaseHttpBean.create(clothingInfoPageForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.onLoadMoreSuccess(result.getData());
                                } else {
                                    mView.onLoadMoreFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.onLoadMoreFail("");
                                }
                            }
                        }));
    }
}
