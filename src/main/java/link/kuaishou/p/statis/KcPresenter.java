/*
 * Loads stock statistics for one view: a paged list of stock by clothing, the stock totals, the
 * images of one clothing item, the department shop list and a factory-account check. Each method
 * wraps its form with BaseHttpBean.create and sends it through an API from RetrofitHelper. The
 * request runs on the RxJava IO scheduler and its result arrives on the Android main thread. The
 * subscription is added to the view's main subscription, so the request is tracked together with
 * the view's other requests. A reply counts as success only when its code is 1000, and then its
 * data goes to the matching view callback. On other codes and on errors the methods differ: some
 * call a fail method, some show a toast and some tell the view nothing.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KcPresenter extends BasePresenter<IKcInterface.IKcView> implements IKcInterface.IKcPresenter {

    public KcPresenter(IKcInterface.IKcView view) {
        super(view);
    }

    /**
     * A page answered after the form was put on another page (a refresh or a search sent while a
     * later page was still on its way) is not handed on, since the view reads the form's page to
     * place it.
     */
    @Override
    public void getStatisStockClothing(StatisStockForm statisStockForm) {
        // The page is read when the request is sent and compared with the live form object when
        // the reply comes back. For example, page 3 is requested, and then a refresh sets the form
        // back to page 1 before page 3 answers. The values 3 and 1 differ, so page 3's data is
        // dropped.
        int pageNum = statisStockForm.getPageNum();
        // Running on the IO scheduler and observing on the main thread lets the view callbacks
        // below touch the UI directly.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstockclothing(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockClothingDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // Any code other than 1000 goes to the fail callback with the server
                        // message.
                        if (webApiResult.getCode() == 1000) {
                            // When a stale page is dropped, neither the success nor the fail
                            // callback runs, so the view gets no signal for that request.
                            if (pageNum == statisStockForm.getPageNum()) {
                                mView.getStatisStockClothingSuccess(webApiResult.getData());
                            }
                        } else {
                            mView.getStatisStockClothingFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Transport errors pass the throwable's message, which Java allows to be
                        // null, so the view's fail handler must accept a null text.
                        mView.getStatisStockClothingFail(throwable.getMessage());
                    }
                }
                ));
    }

    @Override
    public void getStatisStockSum(StatisStockForm statisStockForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisstocksum(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getStatisStockSumSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }
                ));
    }


    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        // Only the dialog call is guarded. The subscription call just below reads mView directly.
        if(this.mView != null){
            this.mView.showDialog();
        }
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                            @Override
                            public void accept(WebApiResult<List<ImageUrlDto>> webApiResult) throws Exception {
                                // The dialog is hidden before the code check, so it closes on both
                                // a code-1000 reply and a failed one.
                                if(KcPresenter.this.mView != null){
                                    KcPresenter.this.mView.hideDialog();
                                }
                                super.accept(webApiResult);
                                if (webApiResult.getCode() == 1000) {
                                    mView.getImgeListSuccess(webApiResult.getData());
                                } else {
                                    // A reply with any code other than 1000 shows only a toast,
                                    // and the view gets no callback.
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // A transport error only closes the dialog. No toast is shown and
                                // no view callback is made.
                                if(KcPresenter.this.mView != null){
                                    KcPresenter.this.mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void getDeptShopList() {
        // The dialog opened here is closed on each path below, so each call pairs one showDialog
        // with one hideDialog.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getDeptShopList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<DeptShopDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getDeptShopListSuccess(webApiResult.getData());
                        } else {
                            // A server-side failure both shows the message and calls
                            // getDeptShooListFail. Transport errors call the same method without a
                            // toast, so the view's failure handling runs for both kinds of
                            // failure.
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getDeptShooListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                        mView.getDeptShooListFail();
                    }
                }
                ));
    }

    @Override
    public void checkFactory() {
        // The request body is built from BaseHttpBean.create() with no form. Only a code-1000
        // reply reaches checkFactorySuccess, and every other outcome stays out of the view's
        // sight.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getGcAccount(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CheckFactoryDTO>>() {
                    @Override
                    public void accept(WebApiResult<CheckFactoryDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.checkFactorySuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }
                ));
    }
}
