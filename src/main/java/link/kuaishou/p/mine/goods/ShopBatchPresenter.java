/*
 * Supports the batch online/offline screen. getCheckList pages through the shop's clothing items,
 * while batchList and batchOfflineList send one batch DTO to the online or the offline endpoint.
 * All three run the API call on an IO thread, observe on the main thread and register with the
 * view's main subscription container. A code of 1000 means success; otherwise the server message
 * is shown as a short toast, and only the page query also tells the view, through getCheckFail.
 * After a batch succeeds the view is told through batchSuccess, and any reload is left to it.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingShopOnlineBatchDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ShopBatchPresenter extends BasePresenter<IShopBatchInterface.IShopBatchView> implements IShopBatchInterface.IShopBatchPresenter {
    public ShopBatchPresenter(IShopBatchInterface.IShopBatchView view) {
        super(view);
    }

    @Override
    public void getCheckList(ClothingInfoPageForm form) {
        // Only pages after the first open the blocking dialog, so page 1 loads without it. Both
        // handlers still call hideDialog on every page, so the view must accept a hide when no
        // dialog is showing. A page answered after the form was put on another page (a refresh or
        // a search sent while a later page was on its way) is not handed on, since the view reads
        // the form's page to place it.
        int pageNum = form.getPageNum();
        if (form.getPageNum() > 1) {
            mView.showDialog();
        }

        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getShopClothingPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<GoodsItem>> result) throws Exception {
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // For example, page 3 is requested, so pageNum is 3, and then the form
                            // is set back to page 1. When the page-3 reply arrives, 3 != 1 and it
                            // is dropped, though the dialog above has still been hidden.
                            if (pageNum == form.getPageNum()) {
                                mView.getCheckSuccess(result.getData());
                            }
                        } else {
                            // A non-1000 page reply both shows a toast and calls getCheckFail, so
                            // the view hears of it as well as the user.
                            ToastUtils.showShort(result.getMsg());
                            mView.getCheckFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                            // A network error also ends in getCheckFail, so both kinds of failure
                            // reach the same view callback.
                            mView.getCheckFail();
                        }
                    }
                }));
    }


    @Override
    public void batchList(SaveClothingShopOnlineBatchDTO dto) {
        // The whole selection goes in one request. On success batchSuccess is called; on a
        // non-1000 code only a toast appears and the view gets no callback.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().clothingOnlineBatch(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // The dialog is hidden before the result code is checked, so it closes on
                        // both the success and the server-error outcome.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.batchSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            // On the error path the dialog is hidden only while a view reference
                            // is present; no toast or view callback follows.
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void batchOfflineList(SaveClothingShopOnlineBatchDTO dto) {
        // Same as batchList but with the offline endpoint. Both take the same DTO type, so one
        // selection object serves either direction.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().clothingOfflineBatch(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.batchSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
