/*
 * Loads a paginated list of defective-clothing sequence records, their totals and the images of
 * one clothing item, each as its own RxJava request through the goods API. Every request wraps its
 * form with BaseHttpBean.create, runs on the io scheduler and delivers on the Android main thread.
 * Its Disposable is added to the container returned by the view's getMainSubscription. A response
 * counts as success only when its code is 1000. For the list and image calls, other codes show the
 * server message as a short toast; the list call also reports failure, and the image call closes
 * its loading dialog.
 */
package link.kuaishou.p.mine.defect;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqForm;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqSumDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class DefectAccountPresenter extends BasePresenter<IDefectAccountInterface.IDefectAccountView> implements IDefectAccountInterface.IDefectAccountPresenter {


    public DefectAccountPresenter(IDefectAccountInterface.IDefectAccountView mMainView) {
        super(mMainView);
    }


    /**
     * The view receives one of two callbacks per request: getDefectAccountDataSuccess with the
     * page for code 1000, or getDefectAccountDataFail for any other code or for an error.
     */
    @Override
    public void getDefectAccountData(DefectiveClothingSeqForm param) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getDefectiveClothingSeqPage(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<DefectiveClothingSeqPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<DefectiveClothingSeqPageDTO>> result) throws Exception {
                        super.accept(result);
                        // Example: a result with code 1000 passes its PageInfo unchanged to the
                        // view, while a result with code 1001 first toasts its msg and then calls
                        // the fail callback.
                        if (result.getCode() == 1000) {
                            mView.getDefectAccountDataSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getDefectAccountDataFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // No toast is raised by this method on an error, unlike the non-1000
                        // branch; the view only learns that the load failed.
                        mView.getDefectAccountDataFail();
                    }
                }));
    }


    /**
     * Totals are requested separately from the page. A non-1000 code and an error both end without
     * any view callback, so the view gets getDefectAccountSumSuccess only on code 1000.
     */
    @Override
    public void getDefectAccountSum(DefectiveClothingSeqForm param) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getDefectiveClothingSeqSum(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DefectiveClothingSeqSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<DefectiveClothingSeqSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDefectAccountSumSuccess(result.getData());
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
    public void getImgList(ClothingIdForm param) {
        // The loading dialog opens before subscribing. It is hidden first in the success handler,
        // ahead of super.accept, so it is already closed when a non-1000 toast appears or if a
        // later step throws.
        if (mView != null) {
            mView.showDialog();
        }

        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            // There is no fail callback for images; on a non-1000 code the view
                            // only sees the toast and getImgeListSuccess is not called.
                            ToastUtils.showShort(result.getMsg());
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
}
