/*
 * Loads pages of goods through getGoodsList and applies a batch modification through
 * modifyClothingBatch, then reports each result to the goods batch view. Both calls wrap their
 * form in BaseHttpBean, run on the I/O scheduler and deliver results on the Android main thread.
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

public class GoodsBatchPresenter extends BasePresenter<IGoodsBatchInterface.IGoodsBatchView> implements IGoodsBatchInterface.IGoodsBatchPresenter{
    @SuppressLint("CheckResult")
    @Override
    public void getCheckList(ClothingInfoPageForm clothingInfoPageForm) {
        // The dialog appears only when pageNum is above 1, so the first page loads without it.
        if (clothingInfoPageForm.getPageNum() > 1) {
            mView.showDialog();
        }
        // The form passes through BaseHttpBean.create before getGoodsList is called, and the
        // returned handle is added to the view's main subscription container.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGoodsList(BaseHttpBean.create(clothingInfoPageForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<GoodsItem>> webApiResult) throws Exception {
                        // On code 1000 the view receives the page data with no hideDialog call
                        // here; hideDialog runs only in the non-1000 branch and in the error path.
                        if (webApiResult.getCode() == 1000) {
                            mView.getCheckSuccess(webApiResult.getData());
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getCheckFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors hide the dialog and report getCheckFail, and this code shows no
                        // toast for them.
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getCheckFail();
                        }
                    }
                }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void batchList(ModifyClothingBatchForm form) {
        // Unlike getCheckList, this always shows the dialog before sending the batch modification.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().modifyClothingBatch(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        // Both success and failure show a toast with the server message; only code
                        // 1000 also calls batchSuccess, after the toast.
                        if (webApiResult.getCode() == 1000) {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.batchSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error only hides the dialog; the view gets no failure callback.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    public GoodsBatchPresenter(IGoodsBatchInterface.IGoodsBatchView view) {
        super(view);
    }
}
