/*
 * Pages through goods from getUnSkuCodeClothingInfo and applies a batch modification through
 * modifyClothingBatch, then reports to the create-code view. Both calls wrap their form in
 * BaseHttpBean, run on the I/O scheduler and handle the reply on the Android main thread.
 */
package link.kuaishou.p.mine.goods;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.ModifyClothingBatchForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class GoodsCreateCodePresenter extends BasePresenter<IGoodsCreateCodeInterface.IGoodsCreateCodeView> implements IGoodsCreateCodeInterface.IGoodsCreateCodePresenter{
    @SuppressLint("CheckResult")
    @Override
    public void getCheckList(ClothingInfoPageForm clothingInfoPageForm) {
        // The list load never shows or hides a dialog, whatever the page number; the view learns
        // the outcome only from getCheckSuccess or getCheckFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getUnSkuCodeClothingInfo(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<GoodsItem>> webApiResult) throws Exception {
                        if (webApiResult.getCode() == 1000) {
                            mView.getCheckSuccess(webApiResult.getData());
                        } else {
                            // A non-1000 code shows a toast with the server message and then calls
                            // getCheckFail. The error path calls the same getCheckFail callback
                            // without a toast.
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getCheckFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.getCheckFail();
                        }
                    }
                }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void batchList(ModifyClothingBatchForm form) {
        // The batch modification is the only call in this presenter that uses showDialog and
        // hideDialog.
        mView.showDialog();
        // Uses the same modifyClothingBatch endpoint and form type as
        // GoodsBatchPresenter.batchList.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyClothingBatch(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        // Only code 1000 reaches batchSuccess, and other codes just show a toast
                        // with the message. GoodsBatchPresenter, by contrast, also shows a toast
                        // on success.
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
                        // A thrown error hides the dialog without calling any view callback, so
                        // the view is not told the batch failed.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }


    public GoodsCreateCodePresenter(IGoodsCreateCodeInterface.IGoodsCreateCodeView view) {
        super(view);
    }
}
