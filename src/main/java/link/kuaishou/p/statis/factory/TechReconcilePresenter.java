/*
 * Loads paged tech-factory reconcile records and their totals from the statistics API for the
 * bound view. Each request runs on the IO thread, delivers its result on the main thread and is
 * registered in the view's main subscription collection. Both methods take a SupplyReconcileForm,
 * and the page and the sum are separate requests whose results can arrive in either order. Code
 * 1000 marks success, and other codes go to the matching fail callback with the server message.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.factory.SupplyFlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.SupplyReconcileForm;
import link.kuaishou.m.statis.factory.TechFactoryReconcilePageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class TechReconcilePresenter extends BasePresenter<ITechReconcileInterface.ISupplyReconcileView> implements ITechReconcileInterface.ISupplyReconcilePresenter {

    public TechReconcilePresenter(ITechReconcileInterface.ISupplyReconcileView view) {

        super(view);
    }

    @Override
    public void getCsrcustomerreconcile(final SupplyReconcileForm csrCustomerReconcileForm) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getTechFactoryReconcilePage(BaseHttpBean.create(csrCustomerReconcileForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<TechFactoryReconcilePageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<TechFactoryReconcilePageDTO>> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000) {
                                    // A pageNum above 1 means a following page, which goes to
                                    // getLoadMoreSuccess for appending; page 1 or lower replaces
                                    // the list through getCsrcustomerreconcileSuccess.
                                    if(csrCustomerReconcileForm.getPageNum()> 1){
                                        mView.getLoadMoreSuccess(data.getData());
                                    }else{
                                        mView.getCsrcustomerreconcileSuccess(data.getData());
                                    }
                                } else {
                                    mView.getCsrcustomerreconcileFail(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Transport errors reuse the list fail callback, and the message
                                // passed can be null because Throwable.getMessage() may return
                                // null.
                                mView.getCsrcustomerreconcileFail(throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public void getCsrcustomerreconcileSum(SupplyReconcileForm csrCustomerReconcileForm) {
        // Totals are requested with the same kind of form; the callback never reads the form, so
        // it needs no final modifier.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getTechFactoryReconcileSum(BaseHttpBean.create(csrCustomerReconcileForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<SupplyFlReconcilesSumDTO>>() {
                            @Override
                            public void accept(WebApiResult<SupplyFlReconcilesSumDTO> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000) {
                                    mView.getCsrcustomerreconcileSumSuccess(data.getData());
                                } else {
                                    mView.getCsrcustomerreconcileSumFail(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A thrown error only reaches the base consumer and
                                // getCsrcustomerreconcileSumFail is not called, so the view's
                                // totals stay unchanged and get no error notice.
                                super.accept(throwable);
                            }
                        })
        );
    }
}
