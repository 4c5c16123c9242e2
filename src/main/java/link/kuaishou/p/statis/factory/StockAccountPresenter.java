/*
 * Loads cut-stock sequence statistics for a view: a paged list, its totals, and the images for one
 * clothing id. The list and totals go through the statistics API, and the images through the goods
 * API. Each call runs on the io scheduler, answers on the Android main thread, and is added to the
 * view's main subscription. A result code of 1000 reaches a success callback. The list and totals
 * share the view's getStockFail callback for failing codes, so that callback alone does not tell
 * the view which request failed.
 */
package link.kuaishou.p.statis.factory;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.CutStockSeqForm;
import link.kuaishou.m.statis.factory.CutStockSeqPageDTO;
import link.kuaishou.m.statis.factory.CutStockSeqSumDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class StockAccountPresenter extends BasePresenter<IStockAccountInterface.IStockAccountView> implements IStockAccountInterface.IStockAccountPresenter {

    public StockAccountPresenter(IStockAccountInterface.IStockAccountView view) {
        super(view);
    }

    @Override
    public void getclothingstockseqpage(CutStockSeqForm cutStockSeqForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getcutstockseqpage(BaseHttpBean.create(cutStockSeqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CutStockSeqPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CutStockSeqPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getclothingstockseqpageSuccess(result.getData());
                        } else {
                            // The server message is both toasted and passed to getStockFail.
                            ToastUtils.showShort(result.getMsg());
                            mView.getStockFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error reports failure with an empty message instead of the
                        // throwable's text.
                        mView.getStockFail("");
                    }
                }));
    }

    @Override
    public void getclothingstockseqsum(CutStockSeqForm cutStockSeqForm) {
        // Takes the same form as the paged list, so one filled form can request both.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getcutstockseqsum(BaseHttpBean.create(cutStockSeqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CutStockSeqSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<CutStockSeqSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getclothingstockseqsumSuccess(result.getData());
                        } else {
                            // A failing code reuses getStockFail, the callback the paged list
                            // uses, but without a toast.
                            mView.getStockFail(result.getMsg());

                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors end here with no view callback.
                        super.accept(throwable);

                    }
                }));
    }

    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        // Opens a dialog for the image load. Both answer paths close it.
        if (mView != null) mView.showDialog();
        // Images come from the goods API, not from the statistics API that the other two methods
        // use.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // The dialog is closed before the base consumer runs, so it still closes
                        // if that call throws.
                        if (mView != null) mView.hideDialog();

                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            // A failing code is only toasted. The view gets no image callback.
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) mView.hideDialog();

                    }
                }));
    }
}
