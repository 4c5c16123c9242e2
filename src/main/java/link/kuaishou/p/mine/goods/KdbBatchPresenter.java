/*
 * Presenter that sends Kdb batch requests through RetrofitHelper's goods API and reports the
 * results to an IKdbBatchView. Each request wraps its form with BaseHttpBean.create, runs on an IO
 * thread and delivers its result on the Android main thread. Each subscription is added to the
 * view's CompositeDisposable, so it is disposed of together with the view's other subscriptions. A
 * result code of 1000 counts as success, and any other code shows the server message in a toast.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingHccOnlineBatchDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KdbBatchPresenter extends BasePresenter<IKdbBatchInterface.IKdbBatchView> implements IKdbBatchInterface.IKdbBatchPresenter {

    public KdbBatchPresenter(IKdbBatchInterface.IKdbBatchView mView) {
        super(mView);
    }


    @Override
    public void getCheckList(ClothingInfoPageForm dto) {
        // The progress dialog is shown only from page 2 onward, so a pageNum of 1 or less loads
        // without it. Both callbacks still call hideDialog in every case.
        if (dto.getPageNum() > 1) {
            mView.showDialog();
        }

        // Because the subscription is in the view's container, disposing of that container cancels
        // a request that is still running.
        mView.getMainSubscription().add(RetrofitHelper
                .getInstance()
                .getGoodsApi()
                .getShopClothingPage(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SuccessConsumer<WebApiResult<PageInfo<GoodsItem>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<GoodsItem>> result) throws Exception {
                                mView.hideDialog();
                                // Any other code, for example 1001, shows result.getMsg() in a
                                // toast and then calls getCheckFail, so the view ends in the same
                                // state as after a network error.
                                if (result.getCode() == 1000) {
                                    mView.getCheckSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getCheckFail();
                                }
                            }
                        },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable ex) throws Exception {
                                // FailConsumer's own handling of the throwable runs before the
                                // view is updated.
                                super.accept(ex);
                                // On error the view gets hideDialog and getCheckFail, but this
                                // code shows no toast of its own.
                                if (mView != null) {
                                    mView.hideDialog();
                                    mView.getCheckFail();
                                }
                            }
                        }
                ));
    }

    @Override
    public void batchList(SaveClothingHccOnlineBatchDTO dto) {
        // Unlike getCheckList, this method shows the dialog for every batch save.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper
                .getInstance()
                .getGoodsApi()
                .saveClothingHccOnlineBatch(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                mView.hideDialog();
                                // Only code 1000 calls batchSuccess. Any other code shows a toast
                                // and changes nothing on the view except hiding the dialog.
                                if (result.getCode() == 1000) {
                                    mView.batchSuccess();
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable ex) throws Exception {
                                // Errors only hide the dialog here, and the view gets no failure
                                // callback because the contract declares none for batches.
                                super.accept(ex);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }
                ));
    }


}
