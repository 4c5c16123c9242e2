/*
 * Drives a batch screen that pages through a goods list from getGcClothingPage and sends a
 * selection to one of two batch endpoints, importGcClothingPage or clothingOfflineBatch. Each
 * method wraps its form in BaseHttpBean, runs the call on the I/O scheduler and handles the reply
 * on the Android main thread. It then reports back through the view held in mView. The two batch
 * methods handle replies the same way: code 1000 calls batchSuccess, and any other code only shows
 * a toast with the message.
 */
package link.kuaishou.p.mine.goods;

import android.annotation.SuppressLint;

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

public class FactoryBatchPresenter extends BasePresenter<IFactoryBatchInterface.IShopBatchView> implements IFactoryBatchInterface.IShopBatchPresenter{
    @SuppressLint("CheckResult")
    @Override
    public void getCheckList(ClothingInfoPageForm clothingInfoPageForm) {
        // The loading dialog is shown only for pages after the first; for example, pageNum 1 shows
        // none and pageNum 2 shows one.
        if (clothingInfoPageForm.getPageNum() > 1) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGcClothingPage(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<GoodsItem>> webApiResult) throws Exception {
                        // hideDialog runs on every response, including first-page responses for
                        // which no dialog was shown.
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getCheckSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getCheckFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The error path hides the dialog and calls getCheckFail, which matches
                        // the non-1000 branch except that it shows no toast.
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getCheckFail();
                        }
                    }
                }));
    }

    /**
     * Unlike the list call, this always shows the dialog, and it sends the view no failure
     * callback: a non-1000 code produces only a toast, and an error only hides the dialog.
     */
    @SuppressLint("CheckResult")
    @Override
    public void batchList(SaveClothingShopOnlineBatchDTO batchDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().importGcClothingPage(BaseHttpBean.create(batchDTO))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.batchSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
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
                }));
    }

    /**
     * Same flow as batchList, but it sends the same DTO type to clothingOfflineBatch. Both report
     * through batchSuccess, so the callback alone does not tell the view which request finished.
     */
    @SuppressLint("CheckResult")
    @Override
    public void batchOfflineList(SaveClothingShopOnlineBatchDTO batchDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().clothingOfflineBatch(BaseHttpBean.create(batchDTO))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.batchSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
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
                }));
    }
    public FactoryBatchPresenter(IFactoryBatchInterface.IShopBatchView view) {
        super(view);
    }
}
